/*
 * Starts a fixed activity from the given activity on each click. Subclasses choose the screen
 * through the package-private constructor.
 */
package com.talsavia.ptsdk.test;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens TestActivity2; the other click listeners open the other test screens.
 */
public class PrimaryClickListener implements View.OnClickListener {

    private Activity activity;
    private Class<?> screen;

    public PrimaryClickListener(Activity activity) {
        this(activity, TestActivity2.class);
    }

    PrimaryClickListener(Activity activity, Class<?> screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new Intent, so every click makes its own start request.
        activity.startActivity(new Intent(activity, screen));
    }
}
