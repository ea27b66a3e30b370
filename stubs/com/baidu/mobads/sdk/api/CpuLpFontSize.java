// Stand-in for Baidu Mobads SDK: com.baidu.mobads.sdk.api.CpuLpFontSize (font sizes of content landing pages).
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    SMALL, REGULAR, LARGE, EXTRA_LARGE, XX_LARGE
}
