/*
 * A singleton that returns the Chinese name of the current weekday as seen in the GMT+8 time zone,
 * whatever the device's time zone.
 */
package com.zendaza.server.ctsmove.main.locker;

import java.util.Calendar;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public final class WeekdayHelper {
    @NotNull
    public static final WeekdayHelper INSTANCE = new WeekdayHelper();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private WeekdayHelper() {
        super();
    }

    @NotNull
    public final String getWeekdayName() {
        // Returned unchanged only if no case matches, which cannot happen because all seven
        // DAY_OF_WEEK values are handled.
        @NotNull String weekDay="";
        final Calendar calendar = Calendar.getInstance();
        // 设置为东八区
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        // The weekday is computed after the zone change, so it follows GMT+8. Example: 20:00 UTC
        // on a Sunday is 04:00 Monday in GMT+8, so Monday's name is returned.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                weekDay = "星期一";
                break;
            case Calendar.TUESDAY:
                weekDay = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekDay = "星期三";
                break;
            case Calendar.THURSDAY:
                weekDay = "星期四";
                break;
            case Calendar.FRIDAY:
                weekDay = "星期五";
                break;
            case Calendar.SATURDAY:
                weekDay = "星期六";
                break;
            case Calendar.SUNDAY:
                weekDay = "星期日";
                break;
        }

        return weekDay;
    }

}
