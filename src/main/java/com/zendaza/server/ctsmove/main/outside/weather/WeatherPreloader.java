package com.zendaza.server.ctsmove.main.outside.weather;

/**
 * Gets the weather popup's data ready before it is shown.
 */
public final class WeatherPreloader {

    private WeatherPreloader() {
    }

    /**
     * Nothing to fetch: the checkout has no weather source, and the news side's preload
     * (NewsDataApiManager.preloadNews) is empty as well.
     */
    public static void preload() {
    }
}
