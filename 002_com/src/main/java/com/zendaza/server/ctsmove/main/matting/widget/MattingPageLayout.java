/*
 * A frame layout that can show matting progress as text: setProgress puts the value and a percent
 * sign into the mm_progress_text format, so 42 becomes "42%" in the string, and it does nothing
 * while progressText is null.
 */
package com.zendaza.server.ctsmove.main.matting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.main.R;

public class MattingPageLayout extends FrameLayout {

    public Context context;
    public TextView progressText;

    public MattingPageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setProgress(int progress) {
        if (progressText == null) {
            return;
        }
        String text = String.format(getResources().getString(R.string.mm_progress_text), progress + "%");
        progressText.setText(text);
    }
}
