/*
 * Shows a long toast on the looper given at construction, built from the message's bundle. The
 * "text" string is shown after the app_main label. The "path" boolean chooses between two Pref
 * background colors.
 */
package com.dv.get;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dv.adm2.R;

final class ToastMessageHandler extends Handler {

    ToastMessageHandler(android.os.Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        final String text = bundle.getString("text");
        // A missing "path" key reads as false, so Pref.toastColor is used; a missing "text" key
        // shows the word "null" after the prefix, by string concatenation.
        final Boolean useColor = bundle.getBoolean("path");

        // Any error while building, styling or showing the toast is caught and dropped.
        try {
            Toast toast = Toast.makeText(AppUtils.context, AppUtils.getString(R.string.app_main) + ": " + text, Toast.LENGTH_LONG);

            int bkg = useColor ? Pref.toastPathColor : Pref.toastColor;

            // A color of 0 keeps the platform's default toast look, as does a platform whose text
            // toasts have no view.
            if (bkg != 0 && toast.getView() != null) {
                View v = toast.getView();
                v.setBackgroundColor(bkg);

                TextView tv = v.findViewById(android.R.id.message);
                tv.setBackgroundColor(bkg);
                // Whenever a custom background is applied, the text color is set to black_text.
                tv.setTextColor(AppUtils.context.getResources().getColor(R.color.black_text));
            }

            toast.show();
        } catch (Throwable ignored) {
        }
    }
}
