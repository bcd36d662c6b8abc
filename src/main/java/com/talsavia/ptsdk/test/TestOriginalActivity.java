/*
 * A test screen on the original-activity base that inflates the game_view layout, sets up
 * DebugUtils, and then logs key, generic-motion and touch events into one text view. Key events
 * are consumed after logging, while motion events continue to the base class.
 */
package com.talsavia.ptsdk.test;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.hsgame.gunshinki.R;
import com.talsavia.ptsdk.activity.GrapeBaseOriginalActivity;
import com.talsavia.ptsdk.utils.DebugUtils;

public class TestOriginalActivity extends GrapeBaseOriginalActivity {
    private TextView mContentText;
    private TextView mKeyText;
    private TextView mTextView;

    private int values[] = new int[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_view);

        mContentText = (TextView)findViewById(R.color.white);
        mKeyText = (TextView)findViewById(R.color.lgrey_end);
        mTextView = (TextView)findViewById(R.color.blue_end);

        // DebugUtils is set up in onCreate so it is ready before the first input callback logs
        // through it.
        DebugUtils.initialize();
        DebugUtils.setEnabled(true);
        DebugUtils.setTag("xxccdd");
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
    public boolean onGenericMotionEvent(MotionEvent event) {
        DebugUtils.logGenericMotionEvent("TestOriginalActivity", event, mKeyText);
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        DebugUtils.logKeyEvent("TestOriginalActivity", event, mKeyText);
        // Returning true without calling super consumes every key release, so the base class never
        // sees it; onKeyDown does the same for presses.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugUtils.logKeyEvent("TestOriginalActivity", event, mKeyText);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugUtils.logMotionEvent("TestOriginalActivity", event, mKeyText);
        return super.onTouchEvent(event);
    }

}
