package com.zendaza.server.ctsmove.main.outside.weather;

import popup.HybridPopup;

/**
 * The weather popup of the hybrid rotation (mask bit 1).
 */
public class WeatherPopup extends HybridPopup {
}
