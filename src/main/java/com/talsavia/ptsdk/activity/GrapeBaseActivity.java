/*
 * An Activity subclass that declares nothing and adds no behaviour.
 */
package com.talsavia.ptsdk.activity;

import android.app.Activity;

public class GrapeBaseActivity extends Activity {
}
