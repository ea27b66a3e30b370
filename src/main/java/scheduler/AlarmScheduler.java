package scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Named alarms of the app. An alarm named N is a broadcast of action "<package>.N" to this
 * package; cancel(N) removes it if it is set.
 */
public final class AlarmScheduler {
    private final Context context;

    private AlarmScheduler(Context context) {
        this.context = context;
    }

    public static AlarmScheduler get(Context context) {
        Context app = context.getApplicationContext();
        return new AlarmScheduler(app != null ? app : context);
    }

    public void cancel(String name) {
        Intent intent = new Intent(context.getPackageName() + "." + name).setPackage(context.getPackageName());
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
