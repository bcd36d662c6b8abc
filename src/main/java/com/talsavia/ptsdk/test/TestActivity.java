/*
 * A diagnostic screen that first lists the packages whose activities answer the
 * ptsdk.action.ORIGINAL_MAIN intent, then logs each key, generic-motion and touch event it
 * receives into an on-screen text view through DebugUtils. onCreate must run first, because it
 * inflates the layout, looks up the views the callbacks write to, attaches the touch and click
 * listeners, and sets up DebugUtils. Key presses are consumed after logging, while motion events
 * go on to the base activity.
 */
package com.talsavia.ptsdk.test;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hsgame.gunshinki.R;
import com.talsavia.ptsdk.activity.GrapeBaseActivity;
import com.talsavia.ptsdk.activity.MainCore;
import com.talsavia.ptsdk.utils.DebugUtils;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends GrapeBaseActivity {

    /**
     * Every input callback passes this view to DebugUtils as the place to show logged events, and
     * it stays null until onCreate looks it up.
     */
    private TextView mLogView;
    private ImageView mImageView;
    private TextView mPackagesView;
    private TextView mTextView;
    private Button mPrimaryButton;
    private Button mSecondaryButton;
    private Button mTertiaryButton;


    private int values[] = new int[4];

    // Packages of all activities handling the "ptsdk.action.ORIGINAL_MAIN" action
    private ArrayList getOriginalPackages() {
        ArrayList packageList = new ArrayList();
        Intent originalIntent = new Intent("ptsdk.action.ORIGINAL_MAIN", null);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(originalIntent, 0);
        // One entry is added per matching activity, not per package, so a package with two
        // matching activities appears twice; when nothing matches, the list is empty rather than
        // null.
        for(ResolveInfo info: apps) {
            packageList.add(info.activityInfo.packageName);
        }
        return packageList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null and make the listener setup throw.
        setContentView(R.layout.admob_view);
        new MainCore();

        mLogView = (TextView)findViewById(R.color.white);
        mTextView = (TextView)findViewById(R.color.lgrey_end);
        mPackagesView = (TextView)findViewById(R.color.blue_end);
        mImageView = (ImageView)findViewById(R.color.purple_start);
        mImageView.setOnTouchListener(new ImageTouchListener(this));
        mPrimaryButton = (Button)findViewById(R.color.purple_end);
        mPrimaryButton.setOnClickListener(new PrimaryClickListener(this));
        mSecondaryButton = (Button)findViewById(R.color.lgrey_start);
        mSecondaryButton.setOnClickListener(new SecondaryClickListener(this));
        mTertiaryButton = (Button)findViewById(R.color.dgrey_start);
        mTertiaryButton.setOnClickListener(new TertiaryClickListener(this));

        // DebugUtils is configured here so it is ready before the first input callback logs
        // through it.
        DebugUtils.initialize();
        DebugUtils.setEnabled(true);
        DebugUtils.setTag("xxccdd");

        ArrayList list = getOriginalPackages();

        // Each name is written with a newline after it, so the packages a.b and c.d show as
        // "a.b\nc.d\n" on two lines; with no matches the view shows Empty instead.
        if (list.size() != 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i) + "\n");
            }
            mPackagesView.setText(sb);
        } else {
            mPackagesView.setText("Empty");
        }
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
        DebugUtils.logGenericMotionEvent("TestActivity", event, mLogView);
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        DebugUtils.logKeyEvent("TestActivity", event, mLogView);
        // Returning true without calling super marks every key release as handled, so the base
        // class's key handling, Back included, never runs; onKeyDown does the same for presses.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugUtils.logKeyEvent("TestActivity", event, mLogView);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugUtils.logMotionEvent("TestActivity", event, mLogView);
        return super.onTouchEvent(event);
    }

}
