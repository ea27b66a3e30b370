/*
 * Checked exception that ThemeViewModel's theme load maps to the notNet status.
 */
package com.zendaza.server.ctsmove.main.template.ui;

public class ThemeViewModel$ThemeException$NetworkException extends Exception {
}
