/*
 * Opens TestNativeActivity on click, using its parent's click handling unchanged.
 */
package com.talsavia.ptsdk.test;

import android.app.Activity;

public class SecondaryClickListener extends PrimaryClickListener {

    public SecondaryClickListener(Activity activity) {
        super(activity, TestNativeActivity.class);
    }
}
