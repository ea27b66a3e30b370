/*
 * A full-view hint dialog: newInstance stores the guide type's name in the fragment arguments.
 * show() adds it under a fixed tag, and onCreateView inflates the layout and sets the
 * double-finger text. A tap on the root view dismisses it, and onDismiss then tells the optional
 * listener.
 */
package com.zendaza.server.ctsmove.main.guide;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.zendaza.server.ctsmove.R;

/**
 * One-time hint over the cut-out editor showing a gesture (e.g. spread two fingers to enlarge a
 * layer). A tap anywhere closes it.
 */
public class MattingGuideDialog extends DialogFragment {
    private static final String ARG_TYPE = "guide_type";
    private static final String TAG = "MattingGuideDialog";

    /**
     * The gestures a guide can show.
     */
    public enum GuideType {
        DOUBLE_FINGER_ENLARGE
    }

    /**
     * Told when the guide closes.
     */
    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * The listener lives only on this instance and is not in the arguments. A fragment recreated
     * from saved state has none, and onDismiss then skips the call.
     */
    private OnDismissListener onDismissListener;

    public static MattingGuideDialog newInstance(GuideType type) {
        MattingGuideDialog dialog = new MattingGuideDialog();
        Bundle args = new Bundle();
        // The enum is kept by name in the Bundle, so the value survives the fragment being
        // recreated.
        args.putString(ARG_TYPE, type.name());
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void show(FragmentManager manager) {
        // The fixed tag lets the fragment manager find this dialog by name.
        show(manager, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sim_main_dialog_matting_guide, container, false);
        TextView text = view.findViewById(R.id.tv_matting_guide);
        // DOUBLE_FINGER_ENLARGE is the only guide there is.
        text.setText(R.string.sim_matting_guide_double_finger);
        // The listener sits on the inflated root, so a tap anywhere on the hint closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This variant does not throw when the tap comes after the activity has saved its
                // state, which plain dismiss() would.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Whatever closes the dialog, a tap or the back key, ends here. The listener runs after
        // the fragment's own dismissal.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
