/*
 * A test screen on the native base activity that inflates the admob_view layout, attaches a touch
 * listener to its image view, and logs touch events that reach the activity into a text view
 * through DebugUtils. Key events go straight to the base class without being logged.
 */
package com.talsavia.ptsdk.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.hsgame.gunshinki.R;
import com.talsavia.ptsdk.activity.GrapeBaseNativeActivity;
import com.talsavia.ptsdk.utils.DebugUtils;

public class TestNativeActivity extends GrapeBaseNativeActivity {

    private TextView mLogView;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admob_view);
        mLogView = (TextView) findViewById(R.color.white);
        mImageView = (ImageView) findViewById(R.color.purple_start);
        // The listener receives this activity, and mLogView is looked up first because
        // onTouchEvent passes it to DebugUtils.
        mImageView.setOnTouchListener(new NativeImageTouchListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugUtils.logMotionEvent("TestNativeActivity2", event, mLogView);
        return super.onTouchEvent(event);
    }
}
