/*
 * Adds nothing: touches are handled exactly as ImageTouchListener handles them.
 */
package com.talsavia.ptsdk.test;

import android.app.Activity;

public class ImageTouchListenerTwo extends ImageTouchListener {

    public ImageTouchListenerTwo(Activity activity) {
        super(activity);
    }
}
