package com.zendaza.server.ctsmove.main.outside;

import popup.HybridPopup;

/**
 * The news popup of the hybrid rotation (mask bit 2); its pages come from NewsDataApiManager.
 */
public class NewsPopup extends HybridPopup {
}
