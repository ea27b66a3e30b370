/*
 * Shows a full-screen, bottom-gravity dialog after a save, offering share, a jump back to the home
 * screen, and close. Callers hand it file paths with setData and may call hideShare and
 * setOnCloseListener. onCreate applies the theme, onCreateView inflates the layout, looks up the
 * views, fills the labels and wires clicks, and onActivityCreated then sizes the window. A
 * hideShare call made before the view exists takes effect when onCreateView runs refreshData. A
 * later call refreshes the labels at once.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.utils.ShareUtil;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;

import java.util.ArrayList;
import java.util.List;

public class SaveFragmentDialog extends DialogFragment {
    private String TAG = "SaveFragmentDialog";

    private RelativeLayout rlShare;
    private TextView tvShare;
    private TextView tvSaved;
    private TextView tvBack;
    private TextView tvClose;
    private View   rootView;

    /**
     * Holds the dialog's own copy of the paths. setData replaces its contents, and a null argument
     * keeps the old ones.
     */
    private List<String> mPaths = new ArrayList<>();
    /**
     * When true, a tap on share is ignored and the share label reads as "saved".
     */
    private boolean bHideShare = false;

    private CloseListener onCloseListener;


    /**
     * Needs the views found in onCreateView, so it runs only after those lookups.
     */
    private void initView() {
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bHideShare)
                    return;
                // In both branches only the first path goes to ShareUtil. An empty list shares
                // nothing.
                if (mPaths.size() == 1) {
                    ShareUtil.shareFile(getContext(), mPaths.get(0));
                } else if (mPaths.size() > 0) {
                    ShareUtil.shareFile(getContext(), mPaths.get(0));
                }
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs before dismiss while the activity is still reachable through
                // getActivity.
                jumpToHome();
                dismiss();
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the tapped close view, and the dialog is dismissed whether or
                // not a listener is set.
                if (onCloseListener != null) {
                    onCloseListener.onClose(v);
                }
                dismiss();
            }
        });
    }

    private void initWindow() {
        // A transparent background and zero decor padding let the MATCH_PARENT layout cover the
        // whole screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void jumpToHome() {
        Activity activity = getActivity();
        // Does nothing when the activity is gone or already finishing.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, SimChooseBottomTabActivity.class);
            // CLEAR_TASK with NEW_TASK clears the current task, so the home activity becomes its
            // root and Back cannot return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("is_show_rating", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.sim_translate_left_in, R.anim.sim_translate_right_out);
        }
    }

    /**
     * Touches the views directly, so it is called only from onCreateView and, once rootView is
     * set, from hideShare.
     */
    private void refreshData() {
        if(bHideShare) {
            tvShare.setText(R.string.sim_matting_saved);

            tvSaved.setVisibility(View.GONE);
        } else {
            tvShare.setText(R.string.sim_matting_share);

            tvSaved.setVisibility(View.VISIBLE);
            // Wraps the "saved" string resource in parentheses beside the share label.
            String saved = "(" + getContext().getString(R.string.sim_matting_saved) + ")";
            tvSaved.setText(saved);
        }
    }

    /**
     * Nothing sets the flag back to false, so hiding share lasts for this dialog instance.
     */
    public void hideShare() {
        bHideShare = true;
        if(rootView != null) {
            refreshData();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title fullscreen theme is applied before the dialog is built.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWindow();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container argument is not used.
        View view = View.inflate(getContext(), R.layout.sim_main_dialog_saved, null);

        rlShare = view.findViewById(R.id.rl_share);
        tvShare = view.findViewById(R.id.tv_share);
        tvSaved = view.findViewById(R.id.tv_saved);
        tvBack = view.findViewById(R.id.tv_back);
        tvClose = view.findViewById(R.id.tv_close);
        refreshData();
        initView();
        // Assigned last, so a non-null rootView means the views are found and wired.
        rootView = view;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setData(List<String> data) {
        if (data != null) {
            mPaths.clear();
            mPaths.addAll(data);
        }
    }

    public void setOnCloseListener(CloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public interface CloseListener {
        void onClose(View v);
    }
}
