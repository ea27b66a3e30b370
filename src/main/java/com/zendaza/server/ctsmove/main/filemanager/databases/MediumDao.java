package com.zendaza.server.ctsmove.main.filemanager.databases;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import models.MediaItem;

/**
 * Access to the `media` table of cleanmaster.db. Lists are newest first. type: 1 image, 2 video,
 * 8 audio, 16 document, 32 other.
 */
@Dao
public interface MediumDao {
    /** Files of at least this many bytes count as big files (10 MB). */
    long BIG_FILE_SIZE = 10L * 1024 * 1024;

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MediaItem> media);

    @Delete
    void deleteAll(MediaItem... media);

    @Query("SELECT * FROM media WHERE type = :type ORDER BY last_modified DESC")
    List<MediaItem> queryByType(int type);

    @Query("SELECT * FROM media WHERE type = 32 ORDER BY last_modified DESC")
    List<MediaItem> queryOthers();

    /** Other files whose name ends with a common archive extension. */
    @Query("SELECT * FROM media WHERE type = 32 AND (filename LIKE '%.zip' OR filename LIKE '%.rar' OR filename LIKE '%.7z' OR filename LIKE '%.tar' OR filename LIKE '%.gz') ORDER BY last_modified DESC")
    List<MediaItem> queryArchives();

    @Query("SELECT * FROM media WHERE size >= 10485760 ORDER BY size DESC")
    List<MediaItem> queryBigFiles();

    /** Files whose size another file shares: the only ones that can have the same content. */
    @Query("SELECT * FROM media WHERE size > 0 AND size IN (SELECT size FROM media GROUP BY size HAVING COUNT(*) > 1) ORDER BY size DESC")
    List<MediaItem> queryDuplicateCandidates();

    @Query("SELECT * FROM media WHERE parent_path = :parentPath COLLATE NOCASE")
    List<MediaItem> queryByParentPath(String parentPath);
}
