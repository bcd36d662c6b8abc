/*
 * A screen that inflates the browser_view layout, attaches a touch listener to its image view, and
 * logs each touch event that reaches the activity into a text view through DebugUtils. When a
 * gesture ends with an up event, it starts GrapeFullBaseOriginalActivity. Key events pass
 * unchanged to the base activity and are not logged.
 */
package com.talsavia.ptsdk.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.hsgame.gunshinki.R;
import com.talsavia.ptsdk.activity.GrapeBaseActivity;
import com.talsavia.ptsdk.activity.GrapeFullBaseOriginalActivity;
import com.talsavia.ptsdk.utils.DebugUtils;

public class TestActivity2 extends GrapeBaseActivity {

    private TextView mLogView;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_view);
        mLogView = (TextView) findViewById(R.color.white);
        mImageView = (ImageView) findViewById(R.color.purple_start);
        mImageView.setOnTouchListener(new ImageTouchListenerTwo(this));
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
        // Logging comes before the action check, so the up that triggers the launch is also
        // recorded.
        DebugUtils.logMotionEvent("TestActivity2", event, mLogView);
        // Every touch event that reaches the activity is logged; only the up that ends a gesture
        // starts the next screen.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // No intent flags are set, so each up that reaches here issues its own start request.
            Intent intent = new Intent(this, GrapeFullBaseOriginalActivity.class);
            startActivity(intent);
        }
        return super.onTouchEvent(event);
    }
}
