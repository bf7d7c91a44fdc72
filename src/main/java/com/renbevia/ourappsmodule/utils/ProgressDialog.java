/*
 * Dialog whose content view must be set before use, with a layout holding progress_horizontal and
 * progress_value, because both methods look those views up by id.
 */
package com.renbevia.ourappsmodule.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbevia.ourappsmodule.R;

public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * The percent must be a decimal integer string such as "42", else parseInt throws
     * NumberFormatException; the label shows it unchanged.
     */
    public void setProgress(String percent) {
        ((ProgressBar) findViewById(R.id.progress_horizontal)).setProgress(Integer.parseInt(percent));

        TextView progressValue = findViewById(R.id.progress_value);
        progressValue.setText(percent);
    }

    public void setColor(int color) {
        ((ProgressBar) findViewById(R.id.progress_horizontal)).getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
