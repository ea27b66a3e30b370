/*
 * Drives the in-app update flow. The constructor registers a package-local receiver, builds a
 * progress notification and wires a listener onto an UpdateDownloader. checkUpdate sends the check
 * request, and onCheckResult shows an UpdateDialog whose confirm button starts the APK download.
 * The download callbacks update the single notification with id 106. The notification's delete,
 * retry and install intents broadcast back to the receiver with tags 1, 2 and 3, which stop the
 * downloader, restart the download or install the APK. The fields info, downloadDir and apkName
 * are shared by the dialog path and the broadcast path.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zendaza.server.ctsmove.common.utils.ApkInstaller;
import com.zendaza.server.ctsmove.common.utils.LocaleUtils;
import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zendaza.server.ctsmove.common.utils.PrefsStore;
import com.zendaza.server.ctsmove.R;

import java.io.File;
import java.util.Map;

import app.core.CommonConfig;
import app.download.DownloadListener;
import app.download.UpdateDownloader;
import app.download.UpdateInfo;
import app.locale.LanguageCodeMapper;
import report.Reporter;

public class UpdateManager {
   /**
    * The same id is used to create the channel and the builder, so the two must match for
    * notifications to post.
    */
   public final String channelId = "313";
   public Context appContext;
   public NotificationManager notificationManager;
   public BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         // The action must equal the one set in the three PendingIntent factories below.
         if (action.equals("com.apowersoft.notifications.update.intent.action")) {
            // The default of -1 matches no case, so a broadcast without a tag is ignored.
            int intent_id_tag = intent.getIntExtra("intent_id_tag", -1);
            switch (intent_id_tag) {
               case 1:
                  if (updateChecker != null) {
                     updateChecker.stop();
                  }
                  // The notification is gone, so its broadcasts can't come again.
                  appContext.unregisterReceiver(this);
                  break;
               case 2:
                  if (info != null) {
                     // This uses the info stored by the last onCheckResult; before any update
                     // result it does nothing.
                     updateChecker.download(info, downloadDir, apkName);
                  }
                  break;
               case 3:
                  installApk();
                  break;
            }
         }
      }
   };
   public Activity activity;
   public String downloadDir;
   /**
    * Writing and installing both use this fixed name inside downloadDir, so installApk finds the
    * file the download produced.
    */
   public String apkName = "upgrade.apk";
   public UpdateInfo info;
   public boolean silent = false;
   public NotificationCompat.Builder notification;
   /**
    * Every notify call uses this id, so each update replaces the previous notification instead of
    * adding a new one.
    */
   public int notificationId = 106;
   public UpdateDownloader updateChecker;
   /**
    * Set only for forced upgrades, so the download callbacks can re-enable or dismiss that dialog.
    */
   public UpdateDialog dialog = null;

   public UpdateManager(Activity activity) {
      this.activity = activity;
      this.appContext = activity.getApplicationContext();
      // The download directory is taken from the configured app key.
      downloadDir = CommonConfig.getInstance().getAppKey();
      notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
      // setupUpdateCallback must come after the downloader is created, because it calls
      // setListener on updateChecker.
      registerReceiver();
      initNotification();
      updateChecker = new UpdateDownloader(appContext);
      setupUpdateCallback();
   }

   public void finalize() throws Throwable {
      super.finalize();
      //关闭 app 时注销broadcast receiver
      appContext.unregisterReceiver(receiver);
   }

   /**
    * 初始化通知栏
    */
   public final void initNotification() {
      //android 8以上需要创建channel才能发通知栏
      int importance = NotificationManager.IMPORTANCE_DEFAULT;
      // The channel is named after the configured channel, and lights and badges are turned off.
      NotificationChannel channel = new NotificationChannel(channelId, CommonConfig.getInstance()
              .getChannel(), importance);
      channel.enableLights(false);
      channel.setLightColor(Color.RED);
      channel.setShowBadge(false);
      NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
      manager.createNotificationChannel(channel);

      // This single builder is kept and changed by every download callback, then rebuilt on each
      // notify.
      notification = new NotificationCompat.Builder(appContext, channelId);
      notification.setWhen(System.currentTimeMillis())
              .setContentIntent(getMainIntent(0))
              .setOngoing(false);
      // The small icon comes from the platform value and is set only when that value is positive.
      int iconId = CommonConfig.getInstance().getPlatform();
      if (iconId > 0) {
         notification.setSmallIcon(iconId);
      }
      notification.setContentTitle(appContext.getString(R.string.sim_server_update_notify_title_wait_download))
              .setContentText(appContext.getString(R.string.sim_server_update_notify_download_progress) + "0%")
              .setTicker(appContext.getString(R.string.sim_server_update_notify_title_start_download));
      // The maximum is 100 and the starting progress is 0, in determinate mode.
      notification.setProgress(100, 0, false);

      // Swiping the notification away sends tag 1, which stops the downloader and unregisters the
      // receiver.
      notification.setDeleteIntent(getDismissIntent());
   }

   public PendingIntent getDismissIntent() {
      Intent intent = new Intent("com.apowersoft.notifications.update.intent.action");
      intent.setPackage(appContext.getPackageName());
      intent.putExtra("intent_id_tag", 1);
      // The three intents differ only in their extras, which do not count for PendingIntent
      // equality, so the distinct request codes 2, 3 and 1 keep them apart; FLAG_UPDATE_CURRENT
      // refreshes the extras on an existing one.
      return PendingIntent.getBroadcast(appContext, 2, intent, PendingIntent
              .FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
   }

   public PendingIntent getInstallIntent() {
      Intent intent = new Intent("com.apowersoft.notifications.update.intent.action");
      intent.setPackage(appContext.getPackageName());
      intent.putExtra("intent_id_tag", 3);
      return PendingIntent.getBroadcast(appContext, 3, intent, PendingIntent
              .FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
   }

   public PendingIntent getRetryIntent() {
      Intent intent = new Intent("com.apowersoft.notifications.update.intent.action");
      intent.setPackage(appContext.getPackageName());
      intent.putExtra("intent_id_tag", 2);
      return PendingIntent.getBroadcast(appContext, 1, intent, PendingIntent
              .FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
   }

   /**
    * 注册接收器：用来接收删除通知栏的intent和通知栏启动的intent
    */
   public void registerReceiver() {
      IntentFilter filter = new IntentFilter();
      //添加接收的action
      filter.addAction("com.apowersoft.notifications.update.intent.action");
      // Together with setPackage on each intent, RECEIVER_NOT_EXPORTED limits delivery to this
      // app's own broadcasts.
      ContextCompat.registerReceiver(appContext, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
   }

   /**
    * 安装APP
    */
   public final void installApk() {
      // downloadDir is filled in again from the config if it is null.
      if (downloadDir == null) {
         downloadDir = CommonConfig.getInstance().getAppKey();
      }
      File apk = new File(downloadDir, apkName);
      ApkInstaller.install(appContext, apk);
   }

   public void checkUpdate(boolean isSilence) {
      // The flag is stored for onNoUpdate, which shows its toast only when the check was not
      // silent.
      this.silent = isSilence;
      Map<String, String> params = Reporter.buildParams();
      String url = "https://support.update-host.example/api/client";
      //请求检查升级的接口
      updateChecker.request(url, params);
   }

   public final void saveLatestVersion(String versionName) {
      if (TextUtils.isEmpty(versionName)) {
         return;
      }
      PrefsStore preferencesManager = PrefsStore.getInstance();
      // The empty string is the default when no version has been saved yet; an empty versionName
      // has already returned before the preferences are touched.
      String lastVersion = preferencesManager.getString("base_info", "LATEST_CHECK_VERSION_KEY", "");
      //目前最新版本比之前缓存的最新版本还大才缓存
      if (UpdateDownloader.compareVersions(versionName, lastVersion) > 0) {
         preferencesManager.putString("base_info", "LATEST_CHECK_VERSION_KEY", versionName);
      }
   }


   /**
    * 点击通知栏直接进入的activity
    */
   public PendingIntent getMainIntent(int flags) {
      Intent intent = new Intent();
      // The intent has no component, and the caller's flags are always combined with
      // FLAG_IMMUTABLE.
      return PendingIntent.getActivity(appContext, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
   }

   public final void setupUpdateCallback() {
      updateChecker.setListener(new DownloadListener() {
         @Override
         public void onDownloadFailed() {
            // The downloader is stopped before the failure is reported.
            updateChecker.stop();

            String error = appContext.getString(R.string.sim_server_update_notify_title_download_fail);
            notification.setContentTitle(error);
            // Tapping the failed notification now sends tag 2, which retries the download.
            notification.setContentIntent(getRetryIntent());
            notificationManager.notify(notificationId, notification.build());
            Toast.makeText(appContext, error, Toast.LENGTH_SHORT).show();

            if (dialog != null && dialog.isShowing()) {
               // A forced-upgrade dialog that is still showing gets its button re-enabled, so the
               // user can retry from the dialog too.
               dialog.setConfirmButton(R.string.sim_key_upgrade, true);
            }
         }

         @Override
         public void onDownloadFinished() {
            String complete = appContext.getString(R.string.sim_server_update_notify_title_download_finish);
            notification.setContentTitle(complete)
                    .setContentText(appContext.getString(R.string.sim_server_update_notify_click_install));
            // A progress of (0, 0) removes the progress bar from the finished notification.
            notification.setProgress(0, 0, false);
            // Tapping the notification to install also clears it.
            notification.setAutoCancel(true);
            notification.setContentIntent(getInstallIntent());
            notificationManager.notify(notificationId, notification.build());
            Toast.makeText(appContext, complete, Toast.LENGTH_SHORT).show();

            if (dialog != null && dialog.isShowing()) {
               dialog.dismiss();
            }

            // Installation starts automatically, and the notification's install intent offers the
            // same action again later.
            installApk();
         }

         @Override
         public void onProgress(int current, int total) {
            // The long cast avoids int overflow: 30,000,000 × 100 exceeds the int range. For
            // example, 25,000,000 of 50,000,000 bytes gives 50, and a total of 0 gives 0.
            int percent = total > 0 ? (int) ((long) current * 100 / total) : 0;//百分比化
            percent = Math.min(percent, 100);
            percent = Math.max(percent, 0);
            notification.setContentTitle(appContext.getString(R.string.sim_server_update_notify_title_downloading))
                    .setContentText(appContext.getString(R.string.sim_server_update_notify_download_progress) + percent
                            + "%");
            // The content intent is reset here because it may still be the retry intent from an
            // earlier failure.
            notification.setContentIntent(getMainIntent(0));

            notification.setProgress(100, percent, false);
            notificationManager.notify(notificationId, notification.build());
         }

         @Override
         public void onCheckResult(int type, Object data) {
            // Only result type 1 is handled; any other type does nothing.
            if (type == 1) {
               info = (UpdateInfo) data;
               String notes = null;
               if (info.contents != null && info.contents.size() > 0) {
                  // Notes are looked up by the mapped locale language, falling back to "en". They
                  // stay null when the map is empty or missing.
                  notes = info.contents.get(LanguageCodeMapper.map(LocaleUtils.getLanguage()));
                  if (TextUtils.isEmpty(notes)) {
                     notes = info.contents.get("en");
                  }
               }
               // info is stored before this check, so a retry from the notification still works
               // after the activity is gone.
               if (activity == null || activity.isFinishing()) {
                  return;
               }
               // The install mode "verysilent" marks a forced upgrade, which hides the close
               // button.
               final boolean needForceUpgrade = "verysilent".equals(info.installMode);
               final UpdateDialog dialog = new UpdateDialog(activity);
               dialog.setVersionInfo(info.version, notes);
               dialog.setHideClose(needForceUpgrade);
               dialog.setConfirmListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     // For a forced upgrade the dialog stays open with its button disabled;
                     // otherwise the dialog is dismissed.
                     if (dialog.isHideClose()) {
                        dialog.setConfirmButton(R.string.sim_key_duringUpgrade, false);
                     } else {
                        dialog.dismiss();
                     }
                     updateChecker.download(info, downloadDir, apkName);
                     // Right after the download starts, the initial notification is posted,
                     // showing the waiting title and 0%.
                     notificationManager.notify(notificationId, notification.build());
                  }
               });

               dialog.show();
               if (needForceUpgrade) {
                  // Only forced dialogs are kept, because a normal dialog is already dismissed
                  // when the user confirms.
                  UpdateManager.this.dialog = dialog;
               }
               saveLatestVersion(info.version);
               // The forced flag is saved on every result, so it reflects the latest check.
               PrefsStore.getInstance().putBoolean("base_info", "FORCE_UPGRADE_KEY", needForceUpgrade);
            }
         }

         @Override
         public void onNoUpdate() {
            if (!silent) {
               Toast.makeText(appContext, appContext.getString(R.string.sim_server_update_version_newest), Toast
                       .LENGTH_SHORT).show();
            }
            // A check with no update always clears any forced-upgrade flag saved earlier.
            PrefsStore.getInstance().putBoolean("base_info", "FORCE_UPGRADE_KEY", false);
            // No notification was posted, so no broadcast can reach this manager.
            appContext.unregisterReceiver(receiver);
         }

         @Override
         public void onCheckStart() {
         }

         @Override
         public void onStart() {
         }

         @Override
         public void onStop() {
         }
      });
   }
}
