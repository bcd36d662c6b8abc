/*
 * Only passes the activity up; touch handling is ImageTouchListener's, unchanged.
 */
package com.talsavia.ptsdk.test;

import android.app.Activity;

public class NativeImageTouchListener extends ImageTouchListener {

    public NativeImageTouchListener(Activity activity) {
        super(activity);
    }
}
