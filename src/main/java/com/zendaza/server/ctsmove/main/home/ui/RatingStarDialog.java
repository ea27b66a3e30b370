package com.zendaza.server.ctsmove.main.home.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.utils.PrefsUtil;
import com.zendaza.server.ctsmove.main.GlobalApplication;

/**
 * Asks the user to rate the app with stars. Four or five stars open the app's page in the store;
 * any submitted rating ends the prompts ("is_rating_star_feedback"). It comes up at most once per
 * app version.
 */
public class RatingStarDialog extends DialogFragment {
    private static final String ARG_TYPE = "rating_type";
    private static final String KEY_SHOWN_VERSION = "rating_star_shown_version";

    /**
     * The n-th prompt; the home page counts the prompts shown and stops when no type matches.
     */
    public enum RatingType {
        FIRST(1),
        SECOND(2);

        private final int value;

        RatingType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * The type with this value, or null when there is none.
         */
        public static RatingType valueOf(int value) {
            for (RatingType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    public static RatingStarDialog newInstance(RatingType type) {
        RatingStarDialog dialog = new RatingStarDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type.value());
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * True when no prompt has been shown yet in the installed version.
     */
    public static boolean isFirstShowNewVersion(Context context) {
        return PrefsUtil.getInt(context, KEY_SHOWN_VERSION, 0) != GlobalApplication.getVersionCode();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sim_dialog_rating_star, container, false);
        RatingBar ratingBar = root.findViewById(R.id.rb_rating_star);
        TextView submit = root.findViewById(R.id.tv_rating_submit);
        TextView cancel = root.findViewById(R.id.tv_rating_cancel);
        submit.setOnClickListener(v -> onSubmit(Math.round(ratingBar.getRating())));
        cancel.setOnClickListener(v -> dismissAllowingStateLoss());
        PrefsUtil.putInt(inflater.getContext().getApplicationContext(), KEY_SHOWN_VERSION, GlobalApplication.getVersionCode());
        return root;
    }

    private void onSubmit(int stars) {
        if (stars <= 0) {
            return;
        }
        Context context = requireContext().getApplicationContext();
        PrefsUtil.putBoolean(context, "is_rating_star_feedback", true);
        if (stars >= 4) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, R.string.sim_rating_thanks, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.sim_rating_thanks, Toast.LENGTH_SHORT).show();
        }
        dismissAllowingStateLoss();
    }
}
