package com.talsavia.pdk.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * The overlay that tells the user the payment is awaited.
 */
class ReceiptView extends TextView {

    ReceiptView(Context context) {
        super(context);
        setText("Waiting for payment");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC000000);
        setPadding(16, 8, 16, 8);
    }
}
