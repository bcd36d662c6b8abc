/*
 * Extends Activity without adding or overriding anything at all.
 */
package com.talsavia.ptsdk.activity;

import android.app.Activity;

public class GrapeFullBaseOriginalActivity extends Activity {
}
