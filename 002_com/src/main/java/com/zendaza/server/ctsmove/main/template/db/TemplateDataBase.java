/*
 * Declares a Room database that stores TemplateBean rows and hands out its DAO through one
 * process-wide instance created on first use. getDao uses double-checked locking on the class. The
 * volatile INSTANCE field ensures that other threads see only a fully built database.
 */
package com.zendaza.server.ctsmove.main.template.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zendaza.server.ctsmove.main.template.model.TemplateBean;

import app.core.MainApplication;

/**
 * 数据库
 */
@Database(entities = {TemplateBean.class},version = 4,exportSchema = false)
public abstract class TemplateDataBase extends RoomDatabase {

    public abstract TemplateDao templateDao();

    public static volatile TemplateDataBase INSTANCE;

    public static TemplateDataBase buildDatabase(Context ctx){
        // Built from the application context under the file name "templatebean"; with destructive
        // fallback, a version change that has no migration drops and recreates the table, losing
        // stored rows.
        return Room.databaseBuilder(MainApplication.getContext(),TemplateDataBase.class,"templatebean").fallbackToDestructiveMigration().build();
    }

    public static TemplateDao getDao(Context ctx){
        // The outer check skips locking once the database exists; the inner check stops two
        // threads that both saw null from building it twice.
        if(INSTANCE==null){
            synchronized (TemplateDataBase.class){
                if(INSTANCE==null){
                    INSTANCE = buildDatabase(ctx);
                }
            }
        }
        return INSTANCE.templateDao();
    }
}
