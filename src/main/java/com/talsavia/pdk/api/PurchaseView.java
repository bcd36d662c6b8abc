/*
 * Lays out one order vertically: an optional icon, then name, description and a unit price line. A
 * cancel button at the end ends the flow on the facade and tells the listener.
 */
package com.talsavia.pdk.api;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The product being bought, with a button that cancels the purchase.
 */
class PurchaseView extends LinearLayout {

    PurchaseView(final PtFacade facade, Bitmap icon, Bitmap background, PtProduct product, int count, final PtPurchaseListener listener) {
        super(facade.activity);
        setOrientation(VERTICAL);
        setPadding(24, 24, 24, 24);
        // 0xEE is the alpha byte of this ARGB colour, so the dark fill is nearly opaque; a
        // background bitmap, when given, replaces it.
        setBackgroundColor(0xEE202830);
        if (background != null) {
            setBackground(new BitmapDrawable(getResources(), background));
        }
        if (icon != null) {
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(icon);
            addView(image);
        }
        addText(product.getName());
        addText(product.getDescription());
        // Shows the unit price, not the total: price 600 in USD with count 2 reads 600 USD x 2.
        addText(product.getPrice() + " " + product.getCurrency() + " x " + count);
        Button cancel = new Button(getContext());
        cancel.setText("Cancel");
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The flow is marked cancelled and the view and overlays are removed before
                // onCancel runs, so the listener sees the screen already cleared.
                facade.markCancelled();
                facade.removePurchaseView();
                facade.removeOverlays();
                listener.onCancel();
            }
        });
        addView(cancel);
    }

    private void addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        addView(view);
    }
}
