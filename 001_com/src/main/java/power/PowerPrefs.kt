/*
 * Reads ints and longs from the private "ots_power_common" preferences file, which init must open
 * first.
 */
package power

import android.content.Context
import android.content.SharedPreferences

object PowerPrefs {

    /**
     * Assigned only by init. Any read before init throws UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferences

    fun readInt(key: String, defValue: Int): Int {
        return sp.getInt(key, defValue)
    }

    fun readLong(key: String, defValue: Long): Long {
        return sp.getLong(key, defValue)
    }

    fun init(ctx: Context) {
        sp = ctx.getSharedPreferences("ots_power_common", Context.MODE_PRIVATE)
    }
}
