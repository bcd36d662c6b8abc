/*
 * A public class that declares no fields, constructors or methods.
 */
package com.talsavia.ptsdk.activity;

public class MainCore {
}
