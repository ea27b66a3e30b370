/*
 * Checked exception that ThemeViewModel's theme load maps to the errRequest status.
 */
package com.zendaza.server.ctsmove.main.template.ui;

public class ThemeViewModel$ThemeException$RequestException extends Exception {
}
