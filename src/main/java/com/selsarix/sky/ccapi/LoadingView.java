/*
 * A horizontal, centered row with a spinning image followed by a white text label, used as a
 * loading indicator. The image turns one full circle per second around its own center, linearly
 * and without end. setVisibility restarts that spin when the view becomes visible and cancels it
 * otherwise. Text size and padding are scaled through MActivity helpers.
 */
package com.selsarix.sky.ccapi;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hsgame.gunshinki.R;

public class LoadingView extends LinearLayout{
	
	private TextView text;
	private Animation rotate;
	private ImageView loadingImage;
	
	public LoadingView(Context context,  String str) {
		super(context);
	
		setGravity(Gravity.CENTER);
		
		text = new TextView(context);
		text.setTextSize(MActivity.getTextDpiValue(54));
		text.setPadding(MActivity.getResolutionValue(12), 0, 0, 0);
		text.setTextColor(Color.WHITE);
		text.setText(str);
		
		// Pivot values of 0.5 relative to self rotate the image around its own center.
		rotate = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setRepeatCount(Animation.INFINITE);//一直循环，设置多少，动画就循环多少次
		
		loadingImage = new ImageView(context);
		loadingImage.setImageResource(R.drawable.brower_forward_pressed);
		loadingImage.startAnimation(rotate);
		
		// The image is added first, so it sits to the left of the text.
		addView(loadingImage);
		addView(text);
	}
	
	public void setLoadingText(int id) {
		text.setText(id);
	}
	
	public void setLoadingText(String str) {
		text.setText(str);
	}
	
	@Override
	public void setVisibility(int visibility) {
		if(visibility == View.VISIBLE)
        {
			// Restarts from scratch because cancel() in the other branch stops the animation.
			loadingImage.startAnimation(rotate);
                
        }else{
        	rotate.cancel();
        }
        super.setVisibility(visibility);
	}
}
