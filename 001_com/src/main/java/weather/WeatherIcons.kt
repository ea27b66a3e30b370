/*
 * Maps a numeric weather code string to a drawable: a detailed icon, a background, or a pack-up
 * icon. All three lookups parse the code the same way. An empty string gives the sunny resource,
 * and any unlisted number also falls back to sunny. iconForCode has the finest categories.
 * backgroundForCode and packUpIconForCode group the codes into broader categories and match each
 * other code for code.
 */
package weather

import android.text.TextUtils

import com.zendaza.server.ctsmove.R

object WeatherIcons {
    fun iconForCode(code: String): Int {
        // A non-numeric or space-padded code makes toInt throw NumberFormatException, because only
        // the empty case is guarded.
        if (TextUtils.isEmpty(code)) return R.drawable.sim_ic_weather_sunny
        return when (code.toInt()) {
            // Branch order does not matter, since each code appears in exactly one branch.
            49 -> R.drawable.sim_ic_weather_heavyfog
            0 -> R.drawable.sim_ic_weather_sunny
            1 -> R.drawable.sim_ic_weather_cloudy
            2 -> R.drawable.sim_ic_weather_overcast
            3 -> R.drawable.sim_ic_weather_shower
            4 -> R.drawable.sim_ic_weather_thundershower
            5 -> R.drawable.sim_ic_weather_thundershowerwithhail
            // Codes 6 and 19 share the sleet icon here, but backgroundForCode sends 6 to snow and
            // 19 to rain.
            6,19 -> R.drawable.sim_ic_weather_sleet
            7,21 -> R.drawable.sim_ic_weather_lightrain
            8,22 -> R.drawable.sim_ic_weather_moderaterain
            9,10,11,12,23,24,25 -> R.drawable.sim_ic_weather_heavyrain
            // Codes 301 and 302 reuse the moderate-rain and moderate-snow icons of codes 8 and 15.
            301 -> R.drawable.sim_ic_weather_moderaterain
            302 -> R.drawable.sim_ic_weather_moderatesnow
            13,14,26 -> R.drawable.sim_ic_weather_lightsnow
            15,27 -> R.drawable.sim_ic_weather_moderatesnow
            16,17,28 -> R.drawable.sim_ic_weather_heavysnow
            // Heavy fog covers 18, 35, 49, 57 and 58, while 32 and 34 get dense fog instead.
            18,35 -> R.drawable.sim_ic_weather_heavyfog
            20,30 -> R.drawable.sim_ic_weather_dust
            29,31 -> R.drawable.sim_ic_weather_sandstorm
            32,34 -> R.drawable.sim_ic_weather_densefog
            33 -> R.drawable.sim_ic_weather_tornado
            53,54,55,56 -> R.drawable.sim_ic_weather_haze
            57,58 -> R.drawable.sim_ic_weather_heavyfog
            else -> R.drawable.sim_ic_weather_sunny
        }
    }

    fun backgroundForCode(code: String): Int {
        if (TextUtils.isEmpty(code)) return R.drawable.sim_bg_weather_sun
        return when (code.toInt()) {
            0 -> R.drawable.sim_bg_weather_sun
            1,2 -> R.drawable.sim_bg_weather_cloudy
            // For example, "10" parses to 10 and gets the rain background, which matches its
            // heavy-rain icon.
            3,7,8,9,10,11,12,19,21,22,23,24,25 -> R.drawable.sim_bg_weather_rain
            301 -> R.drawable.sim_bg_weather_rain
            302 -> R.drawable.sim_bg_weather_snow
            4,5 -> R.drawable.sim_bg_weather_lighting
            18,32,34,35 -> R.drawable.sim_bg_weather_smog
            53,54,55,56,57,58 -> R.drawable.sim_bg_weather_smog
            // Fog, haze and code 49 all fall into the smog background, even though iconForCode
            // gives them separate fog and haze icons.
            49 -> R.drawable.sim_bg_weather_smog
            20,29,30,31 -> R.drawable.sim_bg_weather_sandstorm
            33 -> R.drawable.sim_bg_weather_storm
            6,13,14,15,16,17,26,27,28 -> R.drawable.sim_bg_weather_snow
            else -> R.drawable.sim_bg_weather_sun
        }
    }

    /**
     * Uses the same code grouping as backgroundForCode, so a code's pack-up icon and background
     * always fall in the same category. Changing one table without the other would break that
     * match.
     */
    fun packUpIconForCode(code: String): Int {
        if (TextUtils.isEmpty(code)) return R.drawable.sim_ic_pack_up_sun
        return when (code.toInt()) {
            0 -> R.drawable.sim_ic_pack_up_sun
            1,2 -> R.drawable.sim_ic_pack_up_cloudy
            3,7,8,9,10,11,12,19,21,22,23,24,25 -> R.drawable.sim_ic_pack_up_rain
            301 -> R.drawable.sim_ic_pack_up_rain
            302 -> R.drawable.sim_ic_pack_up_snow
            4,5 -> R.drawable.sim_ic_pack_up_lighting
            18,32,34,35 -> R.drawable.sim_ic_pack_up_smog
            53,54,55,56,57,58 -> R.drawable.sim_ic_pack_up_smog
            49 -> R.drawable.sim_ic_pack_up_smog
            20,29,30,31 -> R.drawable.sim_ic_pack_up_sandstorm
            33 -> R.drawable.sim_ic_pack_up_storm
            6,13,14,15,16,17,26,27,28 -> R.drawable.sim_ic_pack_up_snow
            else -> R.drawable.sim_ic_pack_up_sun
        }
    }
}
