package com.jalritec.module_base.utils

import com.jalritec.module_base.ChannelInfo

object ChannelUtils {
    /**
     * Channel "A0", or any channel beginning with "test" in any letter case, counts as a test
     * channel.
     */
    fun isTestChannel(): Boolean {
        return "A0" == ChannelInfo.channel() || ChannelInfo.channel()
            .startsWith("test", true)
    }
}
