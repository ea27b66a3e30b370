/*
 * Declares the Room database that holds TemplateBean rows at schema version 4 and gives callers
 * its DAO. getTemplateDao builds the single database instance on first use and then returns
 * templateDao, which TemplateDataBase_Impl implements.
 */
package com.zendaza.server.ctsmove.main.template.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zendaza.server.ctsmove.main.GlobalApplication;

import model.TemplateBean;

@Database(
        entities = {TemplateBean.class},
        version = 4, exportSchema = false)
public abstract class TemplateDataBase extends RoomDatabase {

    private static volatile TemplateDataBase templateDataBase;

    // Builds the database file named templatebean from GlobalApplication's context.
    // fallbackToDestructiveMigration drops and recreates the table, losing its rows, when the
    // version changes with no migration.
    private static TemplateDataBase getDataBase(Context context) {
        return Room.databaseBuilder(GlobalApplication.getContext(),
                TemplateDataBase.class, "templatebean").fallbackToDestructiveMigration().build();
    }

    // Double-checked locking on the volatile field, so only one database is built even when
    // threads race.
    public static TemplateDao getTemplateDao(Context context) {
        if (templateDataBase == null) {
            synchronized (TemplateDataBase.class) {
                if (templateDataBase == null) {
                    templateDataBase = getDataBase(context);
                }
            }
        }
        return templateDataBase.templateDao();
    }

    public abstract TemplateDao templateDao();
}
