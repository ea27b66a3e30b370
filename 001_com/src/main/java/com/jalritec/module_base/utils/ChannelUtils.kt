/*
 * Keeps one channel string in private shared preferences and decides whether the channel reported
 * by ChannelInfo counts as a test channel.
 */
package com.jalritec.module_base.utils

import android.content.Context
import com.jalritec.module_base.ChannelInfo

object ChannelUtils {
    private const val PREFS_NAME = "channel_info"
    private const val KEY_CHANNEL = "channel"

    /**
     * The channel saved by [saveChannel], or "" when none has been saved yet.
     */
    @JvmStatic
    fun getChannel(context: Context): String {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_CHANNEL, "") ?: ""
    }

    @JvmStatic
    fun saveChannel(context: Context, channel: String?) {
        // apply() writes in the background, and passing a null channel removes the key, so
        // getChannel then returns "".
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_CHANNEL, channel).apply()
    }

    /**
     * True for exactly "A0" or any value starting with "test" in any case, such as "TestBuild". It
     * reads ChannelInfo, not the value stored here.
     */
    fun isTestChannel(): Boolean {
        return "A0" == ChannelInfo.getChannel() || ChannelInfo.getChannel()
            .startsWith("test", true)
    }
}
