/*
 * Names the platforms; Application.getPlatformType reports Android.
 */
package com.fennorix.platform.entry;

public enum PlatformType {
	Android, PC, iOS
}
