package com.zenralix.uniads;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys of the extras a caller puts on a loader (AdLoader.putExtra) and the types their values
 * must have. Providers register the keys they read.
 */
public final class ClassRegistry {
    /** Value: {@link RewardEvents}. */
    public static final String REWARD = "reward_events";
    /** Value: {@link RewardCallback}. */
    public static final String REWARD_CALLBACK = "reward_callback";
    /** Value: {@link ActivityHolder}. */
    public static final String ACTIVITY_KEY = "activity_holder";
    /** Value: {@link FeedEvents}. */
    public static final String FEED_KEY = "feed_events";
    /** Value: {@link VideoListener}. */
    public static final String VIDEO_LISTENER = "video_listener";
    /** Value: {@link IconPosition}. */
    public static final String ICON_POSITION = "icon_position";
    /** Value: {@link ThemeMode}. */
    public static final String THEME_MODE = "theme_mode";

    private static final Map<String, Class<?>> registered = new HashMap<>();

    private ClassRegistry() {
    }

    /** Records the type a provider expects under a key. */
    public static synchronized void register(String key, Class<?> type) {
        registered.put(key, type);
    }

    /** Reward verification of a reward video. */
    public interface RewardEvents {
        void onRewardVerify(boolean verified, int rewardType, String rewardName, int rewardAmount, String errorDesc);
    }

    /** Told when the user skips a full-screen video. */
    public interface RewardCallback {
        void onSkip();
    }

    /** Gives the activity an ad may attach dialogs to, and is told when the user dislikes the ad. */
    public interface ActivityHolder {
        Activity getActivity();

        void onDislike(String reason);
    }

    /** Events of a native feed ad's landing page and downloads. */
    public interface FeedEvents {
        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    /** Playback events of a video ad. */
    public interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onVideoAdPaused();

        void onClickRetry();
    }

    /** Where a content ad puts its icon. */
    public enum IconPosition {
        LEFT, RIGHT
    }

    /** Colour theme of a content ad. */
    public enum ThemeMode {
        LIGHT, DARK
    }
}
