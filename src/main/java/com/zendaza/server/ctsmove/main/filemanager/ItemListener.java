package com.zendaza.server.ctsmove.main.filemanager;

import androidx.annotation.Nullable;

/**
 * Clicks on a list cell: its check mark, or the cell itself. Both do nothing unless overridden.
 */
public abstract class ItemListener<T> {
    public void onCheckClick(@Nullable T item) {
    }

    public void onItemClick(@Nullable T item, int position) {
    }
}
