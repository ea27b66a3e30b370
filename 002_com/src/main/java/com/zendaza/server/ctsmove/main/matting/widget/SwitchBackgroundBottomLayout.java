/*
 * A bottom bar with back and confirm buttons and a title, inflated into itself when built from
 * XML. init inflates the layout, takes the first title from the view's attributes, and wires both
 * buttons to the BottomLayoutClickListener. The listener is read on each click, so it can be set
 * later. The title can then change through setBottomTitle or the title_text binding.
 */
package com.zendaza.server.ctsmove.main.matting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;

import com.zendaza.server.ctsmove.common.utils.ClickUtils;
import com.zendaza.server.ctsmove.main.R;

public class SwitchBackgroundBottomLayout extends LinearLayout {

    public ImageView backButton;
    public TextView titleView;
    public ImageView confirmButton;

    public BottomLayoutClickListener clickListener;

    @BindingAdapter({"title_text"})
    public static void setTitleText(SwitchBackgroundBottomLayout view, String text) {
        // Null or empty text is ignored here, so the previous title stays; setBottomTitle clears
        // the title for empty input instead.
        if (TextUtils.isEmpty(text)) return;
        TextView titleView = view.findViewById(R.id.mm_switch_background_bottom_title);
        titleView.setText(text);
    }

    public SwitchBackgroundBottomLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    /**
     * Runs from the constructor, so the view fields are set before setBottomTitle can be called.
     */
    public final void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.mm_layout_switch_background_bottom, this, true);
        // The title is read from index 0 of the CropImageBottomLayout styleable into a local
        // before the array is recycled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CropImageBottomLayout);
        final String titletext = a.getString(0);
        a.recycle();

        backButton = findViewById(R.id.mm_swich_background_with_back);
        titleView = findViewById(R.id.mm_switch_background_bottom_title);
        confirmButton = findViewById(R.id.mm_switch_background_with_finished);
        ClickUtils.applyClickEffect(backButton,confirmButton);
        backButton.setOnClickListener( (view)->{
            if(clickListener != null) clickListener.onBack();
        });
        titleView.setText(TextUtils.isEmpty(titletext) ? "" : titletext);
        confirmButton.setOnClickListener( (view)->{
            if(clickListener != null) clickListener.onConfirm();
        });
    }

    public void setBottomTitle(String title) {
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    public void setOnBottomLayoutClickListener(BottomLayoutClickListener listener) {
        clickListener = listener;
    }

    public interface BottomLayoutClickListener {
        void onBack();

        void onConfirm();
    }
}
