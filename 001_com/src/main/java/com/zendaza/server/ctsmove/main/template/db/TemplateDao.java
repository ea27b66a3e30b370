/*
 * Declares the Room operations on the TemplateBean table that TemplateDaoImpl carries out: an
 * insert that replaces rows on conflict, an update by primary key, lookup and delete by template
 * id, lookup by background source, and a list of background-only rows.
 */
package com.zendaza.server.ctsmove.main.template.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import com.zendaza.server.ctsmove.main.template.model.TemplateBean;

@Dao
public interface TemplateDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TemplateBean... templates);

    @Update
    int updateTemplates(TemplateBean... templateBeans);

    @Query("select *  from TemplateBean where templateid = :templateid")
    TemplateBean findByTemplateId(String templateid);

    @Query("select *  from TemplateBean where backgroundsource = :backgroundsource")
    TemplateBean findByBackgroundSource(String backgroundsource);

    @Query("delete  from TemplateBean Where templateid = :templateid")
    void deleteByTemplateId(String templateid);

    /**
     * Selects rows that have a background but no template id and no foreground, highest id first.
     */
    @Query("select *  from TemplateBean where backgroundsource  is not null and templateid is null and foregroundsource is null  order by id desc ")
    List <TemplateBean> findOrphanBackgrounds();
}
