/*
 * A Room database over directory and media entities, reached through one cached instance that is
 * built on first use with TRUNCATE journaling.
 */
package com.zendaza.server.ctsmove.main.filemanager.databases

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import models.DirectoryItem as Directory
import models.MediaItem as Medium

@Database(entities = [Directory::class, Medium::class], version = 1, exportSchema = false)
abstract class CleanDatabase : RoomDatabase() {
    abstract fun DirectoryDao(): DirectoryDao
    abstract fun MediumDao(): MediumDao

    /**
     * This only clears the cached reference; the next getDatabase call builds a new instance.
     */
    fun destoryInstance() {
        db = null
    }

    companion object {
        @Volatile
        private var db: CleanDatabase? = null

        fun getDatabase(context: Context): CleanDatabase {
            // The fast path reads the volatile field without a lock. The check is repeated inside
            // the lock, so two threads racing past it build just one database, and the application
            // context keeps the caller's own context out of the instance.
            val tempInstance = db
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(CleanDatabase::class) {
                if (db == null) {
                    db = Room.databaseBuilder(
                        context.applicationContext,
                        CleanDatabase::class.java,
                        "cleanmaster.db"
                    ).setJournalMode(RoomDatabase.JournalMode.TRUNCATE).build()
                }
                return db!!
            }
        }
    }
}
