package com.zendaza.server.ctsmove.main.init.lbe.attribute

import com.zenralix.policy.PolicyManager

/**
 * Sends a copy of the extras to the policy manager; null extras become an empty map.
 */
fun updatePolicy(extra: Map<String, String>?) {
    try {
        val dataMap = hashMapOf<String, String>()
        if (null != extra) {
            dataMap.putAll(extra)
        }
        PolicyManager.get().update(dataMap)
    } catch (e:Throwable) {
        // Policy update failures are ignored
    }
}
