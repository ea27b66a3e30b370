/*
 * Checked exception thrown by ThemeViewModel when the category request returns null.
 */
package com.zendaza.server.ctsmove.main.template.ui;

public class ThemeViewModel$ThemeException$DataException extends Exception {
}
