/*
 * Callback for taps and long presses on file items, whose item may be null.
 */
package com.zendaza.server.ctsmove.main.filemanager;

import org.jetbrains.annotations.Nullable;

public interface FileItemListener<T> {

    void onItemClick(@Nullable T item, int position);

    void onItemLongClick(@Nullable T item);

}
