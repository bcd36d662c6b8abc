/*
 * Declares no members, so it behaves exactly as a plain Activity.
 */
package com.talsavia.ptsdk.activity;

import android.app.Activity;

public class GrapeBaseNativeActivity extends Activity {
}
