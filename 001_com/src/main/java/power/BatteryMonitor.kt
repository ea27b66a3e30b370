package power

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

object BatteryMonitor {

    /**
     * Level 45 with scale 50 gives 45*100/50 = 90. If both extras are missing, -1*100/-1 yields
     * 100.
     */
    private fun computeLevelPercent(it: Intent): Int {
        return ((it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100).toFloat() /
            it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)).toInt()
    }

    fun getBatteryLevel(context: Context): Int {
        // A null receiver just returns the sticky battery broadcast without registering anything.
        val intent = context.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        // Returns 0 when no battery broadcast is available.
        return intent?.run { computeLevelPercent(this) } ?: 0
    }
    /*
    * Get final time battery level during battery charg
    * 获取充电过程中最终时刻的电池电量
    *
    * */
    fun getEndBatteryLevel(): Int {
        // Reads 0 if the value was never stored.
        return PowerPrefs.readInt("battery_level_end", 0)
    }
    /*
    * Get Beginning Time Battery level during charging
    * 获取充电过程中起始时刻的电池电量
    *
    * */
    fun getStartBatteryLevel(): Int {
        return PowerPrefs.readInt("battery_level_start", 0)
    }
    /*
    * end charging time
    * 结束充电时间
    * */
    fun getEndChargingTime(): Long {
        return PowerPrefs.readLong("power_charging_end", 0L)
    }
    /*
    * Start time of charging
    * 开始充电时间
    * */
    fun getStartChargingTime(): Long {
        return PowerPrefs.readLong("power_charging_start", 0L)
    }
}
