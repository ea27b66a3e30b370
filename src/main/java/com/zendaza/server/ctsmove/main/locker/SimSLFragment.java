package com.zendaza.server.ctsmove.main.locker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Date;

/**
 * Lock-screen page: the time, and the date with the weekday, refreshed every minute while shown.
 */
public class SimSLFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView timeView;
    private TextView dateView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showNow();
            handler.postDelayed(this, 60_000L - System.currentTimeMillis() % 60_000L);
        }
    };

    /**
     * Text size of the time in sp; the date is a third of it.
     */
    protected float timeTextSize() {
        return 64f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        timeView = new TextView(inflater.getContext());
        timeView.setTextSize(timeTextSize());
        dateView = new TextView(inflater.getContext());
        dateView.setTextSize(timeTextSize() / 3f);
        root.addView(timeView);
        root.addView(dateView);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        tick.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
    }

    private void showNow() {
        Date now = new Date();
        timeView.setText(DateFormat.getTimeFormat(requireContext()).format(now));
        dateView.setText(DateFormat.getMediumDateFormat(requireContext()).format(now) + " "
                + WeekdayHelper.INSTANCE.getWeekdayName());
    }
}
