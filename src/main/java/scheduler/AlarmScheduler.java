package scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Named alarms of the app. An alarm named N is a broadcast to this package of the action it was
 * set with (kept under N; "<package>.N" when none was kept); cancel(N) removes it if it is set.
 */
public final class AlarmScheduler {
    private static final String PREFS = "alarm_scheduler";

    private final Context context;

    private AlarmScheduler(Context context) {
        this.context = context;
    }

    public static AlarmScheduler get(Context context) {
        Context app = context.getApplicationContext();
        return new AlarmScheduler(app != null ? app : context);
    }

    /**
     * Sets the alarm named name: a broadcast of action after delayMillis, then every
     * intervalMillis (elapsed time, waking the device). Setting a name again replaces its alarm.
     */
    public void set(String name, String action, long delayMillis, long intervalMillis) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(name, action).apply();
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, name.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis,
                    intervalMillis, pendingIntent);
        }
    }

    public void cancel(String name) {
        String action = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(name, context.getPackageName() + "." + name);
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, name.hashCode(), intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        pendingIntent.cancel();
    }
}
