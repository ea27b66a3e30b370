/*
 * Subclasses FileProvider without changes, giving the file manager its own provider class.
 */
package com.zendaza.server.ctsmove.main.filemanager;

import androidx.core.content.FileProvider;


public final class FMFileProvider extends FileProvider {
}
