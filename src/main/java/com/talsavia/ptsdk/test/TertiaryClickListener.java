/*
 * Opens TestOriginalActivity on click, with click handling inherited from its parent.
 */
package com.talsavia.ptsdk.test;

import android.app.Activity;

public class TertiaryClickListener extends PrimaryClickListener {

    public TertiaryClickListener(Activity activity) {
        super(activity, TestOriginalActivity.class);
    }
}
