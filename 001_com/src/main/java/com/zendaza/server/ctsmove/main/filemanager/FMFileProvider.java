package com.zendaza.server.ctsmove.main.filemanager;

import androidx.core.content.FileProvider;

import kotlin.b_2;

/**
 * Its own subclass lets the manifest declare this provider apart from other FileProvider entries.
 */
@b_2
public final class FMFileProvider extends FileProvider {
}
