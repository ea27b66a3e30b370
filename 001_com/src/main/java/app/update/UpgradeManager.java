/*
 * Checks a server for a newer app build, shows an UpgradeDialog, downloads the APK into the
 * storage directory and installs it, reporting progress through one notification. checkUpdate
 * limits checks to one per six hours unless the last result was forced. The constructor registers
 * a broadcast receiver, prepares the notification and attaches a listener to the UpdateDownloader
 * before checkVersion sends the request. Downloader callbacks then drive the dialog and the
 * notification, while notification taps come back as broadcasts whose intent_id_tag selects stop,
 * retry or install. updateInfo, set by the check result, is reused by the download button and by
 * retry.
 */
package app.update;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.core.CommonConfig;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.utils.ApkInstaller;
import com.zendaza.server.ctsmove.common.utils.AppInfoUtils;
import com.zendaza.server.ctsmove.common.utils.LocaleUtils;
import network.NetworkUtils;
import com.zendaza.server.ctsmove.common.utils.PrefsStore;

import app.download.DownloadListener;
import app.download.UpdateDownloader;
import app.download.UpdateInfo;

import app.locale.LanguageCodeMapper;

import report.Reporter;

import java.io.File;
import java.util.Map;

public class UpgradeManager {
    private Context context;
    private Activity activity;
    private UpdateDownloader downloader;
    private UpdateInfo updateInfo;
    private String savePath;
    /**
     * Download, retry and install all resolve the APK as savePath/fileName.
     */
    private String fileName = "upgrade.apk";
    /**
     * Holds the force flag passed to checkVersion; onNoUpdate shows its toast only when this is
     * false, so the checkUpdate path, which passes true, stays silent.
     */
    private boolean manualCheck = false;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * One id for every post, so each progress, failure and finish update replaces the same
     * notification.
     */
    private int notificationId = 106;

    /**
     * Set only for forced dialogs, which stay open during the download, so the failure and finish
     * callbacks can reset or close them; optional dialogs close themselves on click.
     */
    private UpgradeDialog dialog = null;

    /**
     * The receiver registered here is unregistered by onNoUpdate, by the notification-removed
     * broadcast or in finalize; the listener is attached before any checkVersion call can produce
     * a callback.
     */
    public UpgradeManager(Activity activity) {
        this.activity = activity;
        context = this.activity.getApplicationContext();

        savePath = CommonConfig.getInstance().getStorageDir();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        registerReceiver();
        setupNotification();

        downloader = new UpdateDownloader(context);
        startDownload();
    }

    public static void checkUpdate(Activity activity) {
        PrefsStore store = PrefsStore.getInstance();

        boolean force = store.getBoolean("base_info", "FORCE_UPGRADE_KEY", false);
        long lastCheckTime = store.getLong("base_info", "LAST_CHECK_TIME_KEY", 0L);
        long now = System.currentTimeMillis();

        // A stored time in the future, such as after the clock was set back, counts as never
        // checked, so the check runs now instead of being blocked.
        if (lastCheckTime > now) {
            lastCheckTime = 0;
        }

        // 6 * 3600 * 1000 = 21,600,000 ms, six hours; a last check 7 hours ago passes, one 5 hours
        // ago does not unless the previous result was forced.
        if (force || now - lastCheckTime > 6 * 3600 * 1000) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                return;
            }

            // Stamped only after the network check, so an offline launch does not use up the
            // six-hour window; the stamp is written before the request result is known.
            store.putLong("base_info", "LAST_CHECK_TIME_KEY", now);

            UpgradeManager upgradeManager = new UpgradeManager(activity);
            upgradeManager.checkVersion(true);
        }
    }

    private void setupNotification() {
        //sdk版本大于25的情况下，需要设置渠道以及导入
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // The builder below posts on channel "313", so on API 26 and later that channel has to
            // exist before a post is shown.
            NotificationChannel notificationChannel = new NotificationChannel("313",
                    CommonConfig.getInstance().getAppName(), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(false);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(false);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);

        }
        notificationBuilder = new NotificationCompat.Builder(context, "313");
        // createActivityIntent(0) is the default tap action; failure and finish replace it with a
        // retry or install broadcast, and each progress update puts it back.
        notificationBuilder.setWhen(System.currentTimeMillis())
                .setContentIntent(createActivityIntent(0))
                .setOngoing(false);
        int res = CommonConfig.getInstance().getSmallIcon();
        // A non-positive resource id means no icon is configured, so none is set.
        if (res > 0) {
            notificationBuilder.setSmallIcon(res);
        }
        notificationBuilder.setContentTitle(context.getString(R.string.sim_server_update_notify_title_wait_download)).setContentText(context.getString(R.string.sim_server_update_notify_download_progress) + "0%")
                .setTicker(context.getString(R.string.sim_server_update_notify_title_start_download));
        // Maximum 100 matches the percentage computed in onProgress.
        notificationBuilder.setProgress(100, 0, false);
        // Removing the notification sends tag 1, which stops the download and unregisters the
        // receiver.
        notificationBuilder.setDeleteIntent(this.createDeleteIntent());
    }

    private void installApk() {
        // Re-reads the storage dir in case it was null when the constructor ran.
        if (savePath == null) {
            savePath = CommonConfig.getInstance().getStorageDir();
        }

        File apkFile = new File(savePath, fileName);
        ApkInstaller.install(context, apkFile);
    }

    private void startDownload() {
        downloader.setListener(new DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDownloadFailed() {
                // Stops the downloader before offering retry; tapping the failure notification
                // sends tag 2, which restarts the download with the stored updateInfo.
                downloader.stop();

                String title = context.getString(R.string.sim_server_update_notify_title_download_fail);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentIntent(createRetryIntent());
                notificationManager.notify(notificationId, notificationBuilder.build());

                Toast.makeText(context, title, Toast.LENGTH_SHORT).show();

                UpgradeDialog d = dialog;
                // Only a forced dialog is kept in dialog, and its button was disabled on click;
                // re-enabling it lets the user retry from the dialog.
                if (d != null && d.isShowing()) {
                    d.setUpgradeButtonState(R.string.sim_key_upgrade, true);
                }
            }

            @Override
            public void onDownloadFinished() {
                String title = context.getString(R.string.sim_server_update_notify_title_download_finish);
                notificationBuilder.setContentTitle(title)
                        .setContentText(context.getString(R.string.sim_server_update_notify_click_install));
                notificationBuilder.setProgress(0, 0, false);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentIntent(createInstallIntent());
                notificationManager.notify(notificationId, notificationBuilder.build());

                Toast.makeText(context, title, Toast.LENGTH_SHORT).show();

                UpgradeDialog d = dialog;
                if (d != null && d.isShowing()) {
                    d.dismiss();
                }

                installApk();
            }

            @Override
            public void onProgress(int cur, int total) {
                // Computed in long so cur * 100 cannot overflow int, then clamped to 0..100; cur
                // 3,500,000 of total 7,000,000 gives 50, and a total of 0 or less gives 0 instead
                // of dividing by zero.
                int percentage = total > 0 ? (int) Math.max(Math.min((long) cur * 100 / total, 100L), 0L) : 0;
                notificationBuilder.setContentTitle(context.getString(R.string.sim_server_update_notify_title_downloading))
                        .setContentText(context.getString(R.string.sim_server_update_notify_download_progress) + percentage + "%");
                // Restores the default tap action, replacing a retry intent left by an earlier
                // failure.
                notificationBuilder.setContentIntent(createActivityIntent(0));
                notificationBuilder.setProgress(100, percentage, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            }

            @Override
            public void onCheckResult(int step, Object data) {
                // Only step 1 carries an UpdateInfo; other steps are ignored.
                if (step == 1) {
                    updateInfo = (UpdateInfo) data;

                    String content = null;
                    // Uses the log for the mapped UI language, falling back to "en" when that
                    // entry is missing or empty; with no contents the dialog gets a null log.
                    if (updateInfo.contents != null && updateInfo.contents.size() > 0) {
                        content = updateInfo.contents.get(LanguageCodeMapper.map(LocaleUtils.getLanguage()));
                        if (TextUtils.isEmpty(content)) {
                            content = updateInfo.contents.get("en");
                        }

                    }

                    // Nothing is shown or saved when the activity is null or finishing.
                    if (activity != null && !activity.isFinishing()) {
                        // Only installMode "verysilent" makes the upgrade forced; any other value,
                        // null included, gives an optional dialog.
                        boolean shouldUpgrade = "verysilent".equals(updateInfo.installMode);

                        UpgradeDialog upgradeDialog = new UpgradeDialog(activity);
                        upgradeDialog.setUpdateContent(updateInfo.version, content);
                        upgradeDialog.setForceUpgrade(shouldUpgrade);
                        upgradeDialog.setUpgradeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UpgradeDialog d = upgradeDialog;
                                // Forced keeps the dialog up with a disabled in-progress button
                                // until the download ends; optional closes it and leaves progress
                                // to the notification.
                                if (d.isForceUpgrade()) {
                                    d.setUpgradeButtonState(R.string.sim_key_duringUpgrade, false);
                                }else {
                                    d.dismiss();
                                }

                                downloader.download(updateInfo, savePath, fileName);
                                // Posts the notification at once, in the builder's current state,
                                // so progress updates have an entry to replace.
                                notificationManager.notify(notificationId, notificationBuilder.build());
                            }
                        });
                        upgradeDialog.show();

                        if (shouldUpgrade) {
                            dialog = upgradeDialog;
                        }

                        // Recorded as soon as the dialog is shown, whether or not the user
                        // downloads.
                        saveLatestVersion(updateInfo.version);

                        // 更新是否强制升级
                        PrefsStore.getInstance().putBoolean("base_info", "FORCE_UPGRADE_KEY", shouldUpgrade);
                    }
                }
            }

            @Override
            public void onNoUpdate() {
                if (!manualCheck) {
                    Toast.makeText(context, context.getString(R.string.sim_server_update_version_newest), Toast.LENGTH_SHORT).show();
                }

                // Clears the forced flag so the next checkUpdate is throttled to six hours again.
                PrefsStore.getInstance().putBoolean("base_info", "FORCE_UPGRADE_KEY", false);
                // No notification was posted, so no broadcast can reach this manager.
                context.unregisterReceiver(receiver);
            }
        });
    }

    private void saveLatestVersion(String newVersion) {
        if (!TextUtils.isEmpty(newVersion)) {
            PrefsStore store = PrefsStore.getInstance();
            String latestVersion = store.getString("base_info", "LATEST_CHECK_VERSION_KEY", "");
            // The stored version is replaced only when compareVersions rates newVersion higher, so
            // an older server answer never lowers it.
            if (UpdateDownloader.compareVersions(newVersion, latestVersion) > 0) {
                store.putString("base_info", "LATEST_CHECK_VERSION_KEY", newVersion);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        context.unregisterReceiver(receiver);
    }

    public PendingIntent createActivityIntent(int flag) {
        // FLAG_IMMUTABLE is added because Android 12 and later require every PendingIntent to
        // declare its mutability.
        return PendingIntent.getActivity(context, 0, new Intent(), flag | PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent createDeleteIntent() {
        Intent pendingIntent;
        // The three broadcast intents differ only in the tag extra, so each uses its own request
        // code (2, 3, 1); with a shared code FLAG_UPDATE_CURRENT would make them one PendingIntent
        // whose extra is overwritten.
        pendingIntent = new Intent("com.apowersoft.notifications.update.intent.action");
        // Restricting the package keeps the broadcast inside this app, matching the not-exported
        // receiver.
        pendingIntent.setPackage(context.getPackageName());
        pendingIntent.putExtra("intent_id_tag", 1);
        return PendingIntent.getBroadcast(context, 2, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent createInstallIntent() {
        Intent pendingIntent;
        pendingIntent = new Intent("com.apowersoft.notifications.update.intent.action");
        pendingIntent.setPackage(context.getPackageName());
        pendingIntent.putExtra("intent_id_tag", 3);
        return PendingIntent.getBroadcast(context, 3, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent createRetryIntent() {
        Intent pendingIntent;
        pendingIntent = new Intent("com.apowersoft.notifications.update.intent.action");
        pendingIntent.setPackage(context.getPackageName());
        pendingIntent.putExtra("intent_id_tag", 2);
        return PendingIntent.getBroadcast(context, 1, pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void registerReceiver() {
        IntentFilter intentFilter;
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.apowersoft.notifications.update.intent.action");
        // RECEIVER_NOT_EXPORTED accepts broadcasts only from this app, which is where the
        // notification PendingIntents come from.
        ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void checkVersion(boolean force) {
        // The reply arrives through onCheckResult or onNoUpdate on the listener set in
        // startDownload.
        this.manualCheck = force;

        Map<String, String> param = Reporter.buildParams();
        // The endpoint is the update_server_url metadata value followed by "/api/client", sent
        // with the parameters from Reporter.buildParams.
        downloader.request(AppInfoUtils.getMetaData(context, "update_server_url") + "/api/client", param);
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.apowersoft.notifications.update.intent.action")) {
                // 1: notification removed, 2: retry download, 3: install
                int tag = intent.getIntExtra("intent_id_tag", -1);
                switch (tag) {
                    case 1:
                        if (downloader != null) {
                            downloader.stop();
                        }
                        // The notification is gone, so its broadcasts can't come again.
                        UpgradeManager.this.context.unregisterReceiver(this);
                        break;
                    case 2:
                        // Retry needs the UpdateInfo from a successful check; without one the tap
                        // does nothing.
                        if (updateInfo != null) {
                            downloader.download(updateInfo, savePath, fileName);
                        }
                        break;
                    case 3:
                        // Tag 3 is sent only from the finished notification, so the APK at
                        // savePath/fileName is normally complete.
                        installApk();
                        break;
                }
            }
        }
    };

}
