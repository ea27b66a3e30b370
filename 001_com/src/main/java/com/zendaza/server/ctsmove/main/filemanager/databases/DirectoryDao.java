/*
 * Room access to the directories table, keyed by path. Rows can be read all at once, inserted with
 * replace-on-conflict, updated in place by path, or deleted by path, and both path lookups ignore
 * case.
 */
package com.zendaza.server.ctsmove.main.filemanager.databases;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import models.DirectoryItem;

@Dao
public interface DirectoryDao {

    /**
     * This column list must match DirectoryItem, or Room cannot map the rows.
     */
    @Query("SELECT path, thumbnail, filename, media_count, last_modified, date_taken, size, location, media_types, sort_value FROM directories")
    @NotNull
    List<DirectoryItem> getAll();

    /**
     * NOCASE makes "/DCIM" match "/dcim". Path, filename and location are never changed here. If
     * no row matches, nothing happens, and if a uniqueness conflict occurs, the conflicting row is
     * replaced rather than the update aborting.
     */
    @Query("UPDATE OR REPLACE directories SET thumbnail = :thumbnail, media_count = :mediaCnt, last_modified = :lastModified, date_taken = :dateTaken, size = :size, media_types = :mediaTypes, sort_value = :sortValue WHERE path = :path COLLATE NOCASE")
    void updateDirectory(@NotNull String path,
                         @NotNull String thumbnail,
                         int mediaCnt,
                         long lastModified,
                         long dateTaken,
                         long size,
                         int mediaTypes,
                         @NotNull String sortValue);

    /**
     * REPLACE deletes any row that clashes on a primary or unique key and inserts this one in its
     * place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(@NotNull DirectoryItem directoryEntity);

    /**
     * Deleting a path that is not in the table is a no-op. NOCASE in SQLite folds only ASCII
     * letters.
     */
    @Query("DELETE FROM directories WHERE path = :path COLLATE NOCASE")
    void deleteByPath(@NotNull String path);
}
