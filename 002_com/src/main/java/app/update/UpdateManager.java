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

import app.permissions.ApkInstaller;
import app.permissions.AppUtils;
import app.permissions.PrefsManager;

import com.zendaza.server.ctsmove.R;

import java.io.File;
import java.util.Map;

import config.AppConfig;
import language.LanguageUtils;
import report.ReportParams;
import updater.UpdateCallback;
import updater.UpdateChecker;
import updater.UpgradeInfo;

public class UpdateManager {
   public final String channelId = "313";
   public Context appContext;
   public NotificationManager notificationManager;
   public BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if (action.equals("com.apowersoft.notifications.update.intent.action")) {
            int intent_id_tag = intent.getIntExtra("intent_id_tag", -1);
            switch (intent_id_tag) {
               case 1:
                  if (updateChecker != null) {
                     updateChecker.cancelDownload();
                  }
                  break;
               case 2:
                  if (info != null) {
                     updateChecker.startDownload(info, downloadDir, apkName);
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
   public String apkName = "upgrade.apk";
   public UpgradeInfo info;
   public boolean silent = false;
   public NotificationCompat.Builder notification;
   public int notificationId = 106;
   public UpdateChecker updateChecker;
   public UpdateDialog dialog = null;

   public UpdateManager(Activity activity) {
      this.activity = activity;
      this.appContext = activity.getApplicationContext();
      downloadDir = AppConfig.getInstance().getDownloadDir();
      notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
      registerReceiver();
      initNotification();
      updateChecker = new UpdateChecker(appContext);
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
      NotificationChannel channel = new NotificationChannel(channelId, AppConfig.getInstance()
              .getAppName(), importance);
      channel.enableLights(false);
      channel.setLightColor(Color.RED);
      channel.setShowBadge(false);
      NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
      manager.createNotificationChannel(channel);

      notification = new NotificationCompat.Builder(appContext, channelId);
      notification.setWhen(System.currentTimeMillis())
              .setContentIntent(getMainIntent(0))
              .setOngoing(false);
      int iconId = AppConfig.getInstance().getNotificationIcon();
      if (iconId > 0) {
         notification.setSmallIcon(iconId);
      }
      notification.setContentTitle(appContext.getString(R.string.update_new_version_download_head))
              .setContentText(appContext.getString(R.string.new_version_loading) + "0%")
              .setTicker(appContext.getString(R.string.update_new_version_download_head_));
      notification.setProgress(100, 0, false);

      notification.setDeleteIntent(getDismissIntent());
   }

   public PendingIntent getDismissIntent() {
      Intent intent = new Intent("com.apowersoft.notifications.update.intent.action");
      intent.setPackage(appContext.getPackageName());
      intent.putExtra("intent_id_tag", 1);
      PendingIntent pending = PendingIntent.getBroadcast(appContext, 2, intent, PendingIntent
              .FLAG_UPDATE_CURRENT);
      return pending;
   }

   public PendingIntent getInstallIntent() {
      Intent intent = new Intent("com.apowersoft.notifications.update.intent.action");
      intent.setPackage(appContext.getPackageName());
      intent.putExtra("intent_id_tag", 3);
      PendingIntent pending = PendingIntent.getBroadcast(appContext, 3, intent, PendingIntent
              .FLAG_UPDATE_CURRENT);
      return pending;
   }

   public PendingIntent getRetryIntent() {
      Intent intent = new Intent("com.apowersoft.notifications.update.intent.action");
      intent.setPackage(appContext.getPackageName());
      intent.putExtra("intent_id_tag", 2);
      PendingIntent pending = PendingIntent.getBroadcast(appContext, 1, intent, PendingIntent
              .FLAG_UPDATE_CURRENT);
      return pending;
   }

   /**
    * 注册接收器：用来接收删除通知栏的intent和通知栏启动的intent
    */
   public void registerReceiver() {
      IntentFilter filter = new IntentFilter();
      //添加接收的action
      filter.addAction("com.apowersoft.notifications.update.intent.action");
      ContextCompat.registerReceiver(appContext, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
   }

   /**
    * 安装APP
    */
   public final void installApk() {
      if (downloadDir == null) {
         downloadDir = AppConfig.getInstance().getDownloadDir();
      }
      File apk = new File(downloadDir, apkName);
      ApkInstaller.install(appContext, apk);
   }

   public void checkUpdate(boolean isSilence) {
      this.silent = isSilence;
      Map<String, String> params = ReportParams.getParams();
      String url = "https://support.update-host.example/api/client";
      //请求检查升级的接口
      updateChecker.checkUpdate(url, params);
   }

   public final void saveLatestVersion(String versionName) {
      if (TextUtils.isEmpty(versionName)) {
         return;
      }
      PrefsManager preferencesManager = PrefsManager.getInstance();
      String lastVersion = preferencesManager.getString("base_info", "LATEST_CHECK_VERSION_KEY", "");
      //目前最新版本比之前缓存的最新版本还大才缓存
      if (UpdateChecker.compareVersion(versionName, lastVersion) > 0) {
         preferencesManager.putString("base_info", "LATEST_CHECK_VERSION_KEY", versionName);
      }
   }


   /**
    * 点击通知栏直接进入的activity
    */
   public PendingIntent getMainIntent(int main_id_tag) {
      Intent intent = new Intent();
      PendingIntent pending = PendingIntent.getActivity(appContext, 0, intent, main_id_tag);
      return pending;
   }

   public final void setupUpdateCallback() {
      updateChecker.setCallback(new UpdateCallback() {
         @Override
         public void onDownloadFailed() {
            updateChecker.cancelDownload();

            String error = appContext.getString(R.string.update_error);
            notification.setContentTitle(error);
            notification.setContentIntent(getRetryIntent());
            notificationManager.notify(notificationId, notification.build());
            Toast.makeText(appContext, error, Toast.LENGTH_SHORT).show();

            if (dialog != null && dialog.isShowing()) {
               dialog.setConfirmButton(R.string.update_confirm_positive, true);
            }
         }

         @Override
         public void onDownloadComplete() {
            String complete = appContext.getString(R.string.update_completed);
            notification.setContentTitle(complete)
                    .setContentText(appContext.getString(R.string.credit_me));
            notification.setProgress(0, 0, false);
            notification.setAutoCancel(true);
            notification.setContentIntent(getInstallIntent());
            notificationManager.notify(notificationId, notification.build());
            Toast.makeText(appContext, complete, Toast.LENGTH_SHORT).show();

            if (dialog != null && dialog.isShowing()) {
               dialog.dismiss();
            }

            installApk();
         }

         @Override
         public void onDownloadProgress(int current, int total) {
            int percent = (int) (current * 100) / total;//百分比化
            percent = Math.min(percent, 100);
            percent = Math.max(percent, 0);
            notification.setContentTitle(appContext.getString(R.string.downloading_content_head))
                    .setContentText(appContext.getString(R.string.new_version_loading) + percent
                            + "%");
            notification.setContentIntent(getMainIntent(0));

            notification.setProgress(100, percent, false);
            notificationManager.notify(notificationId, notification.build());
         }

         @Override
         public void onCheckResult(int type, Object data) {
            if (type == 1) {
               info = (UpgradeInfo) data;
               String notes = null;
               if (info.releaseNotes != null && info.releaseNotes.size() > 0) {
                  notes = info.releaseNotes.get(LanguageUtils.getLanguage(AppUtils.getApp()));
                  if (TextUtils.isEmpty(notes)) {
                     notes = info.releaseNotes.get("en");
                  }
               }
               if (activity == null || activity.isFinishing()) {
                  return;
               }
               final boolean needForceUpgrade = "verysilent".equals(info.updateType);
               final UpdateDialog dialog = new UpdateDialog(activity);
               dialog.setVersionInfo(info.versionName, notes);
               dialog.setHideClose(needForceUpgrade);
               dialog.setConfirmListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     if (dialog.isHideClose()) {
                        dialog.setConfirmButton(R.string.downloading, false);
                     } else {
                        dialog.dismiss();
                     }
                     updateChecker.startDownload(info, downloadDir, apkName);
                     notificationManager.notify(notificationId, notification.build());
                  }
               });

               dialog.show();
               if (needForceUpgrade) {
                  UpdateManager.this.dialog = dialog;
               }
               saveLatestVersion(info.versionName);
               PrefsManager.getInstance().putBoolean("base_info", "FORCE_UPGRADE_KEY", needForceUpgrade);
            }
         }

         @Override
         public void onNoUpdate() {
            if (!silent) {
               Toast.makeText(appContext, appContext.getString(R.string.update_nosoft), Toast
                       .LENGTH_SHORT).show();
            }
            PrefsManager.getInstance().putBoolean("base_info", "FORCE_UPGRADE_KEY", false);
         }

         @Override
         public void onCheckStart() {
         }

         @Override
         public void onDownloadStart() {
         }

         @Override
         public void onDownloadCancelled() {
         }
      });
   }
}
