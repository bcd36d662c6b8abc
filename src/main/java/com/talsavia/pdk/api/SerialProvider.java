package com.talsavia.pdk.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device's serial: its Android id, or the build serial where it has none.
 */
class SerialProvider {
    private static SerialProvider instance;
    private final String serial;

    private SerialProvider(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        serial = id != null ? id : Build.SERIAL;
    }

    static synchronized SerialProvider getInstance(Context context) {
        if (instance == null) {
            instance = new SerialProvider(context);
        }
        return instance;
    }

    String getSerial() {
        return serial;
    }
}
