package ads

import androidx.annotation.DrawableRes

import notification.NotificationSettings

object AdsConfig {

    /**
     * Both getters return null until configure runs. Each configure call overwrites both values
     * and builds a new factory.
     */
    fun getIconRes(): Int? {
        return iconRes
    }

    fun getAppName(): String? {
        return appName
    }

    @DrawableRes
    private var iconRes: Int? = null
    private var appName: String? = null

    /**
     * init ads config with your app name and default icon res
     */
    fun configure(appName: String, @DrawableRes iconRes: Int): NotificationSettings {
        this.appName = appName
        this.iconRes = iconRes
        return AdsFragmentFactory()
    }
}
