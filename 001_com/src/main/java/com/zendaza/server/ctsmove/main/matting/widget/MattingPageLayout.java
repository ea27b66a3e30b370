/*
 * Frame layout for the matting page with the two XML-inflation constructors and a setProgress that
 * formats a percentage into progressText; setProgress does nothing while that field is null.
 */
package com.zendaza.server.ctsmove.main.matting.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendaza.server.ctsmove.R;

public class MattingPageLayout extends FrameLayout {
    private TextView progressText;

    public MattingPageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        if (progressText == null) {
            return;
        }
        // For example, 75 is passed as the string "75%" into the sim_dialog_content_matting format
        // resource.
        String s = String.format(getResources().getString(R.string.sim_dialog_content_matting), progress + "%");
        progressText.setText(s);
    }

    public MattingPageLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
