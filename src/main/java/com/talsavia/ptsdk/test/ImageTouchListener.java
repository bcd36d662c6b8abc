package com.talsavia.ptsdk.test;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hsgame.gunshinki.R;
import com.talsavia.ptsdk.utils.DebugUtils;

/**
 * Logs the touches on a test screen's image into the screen's log view.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private Activity activity;

    public ImageTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        DebugUtils.logMotionEvent(getClass().getSimpleName(), event, (TextView) activity.findViewById(R.color.white));
        return true;
    }
}
