package com.zendaza.server.ctsmove.main.template.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Row of the local template cache (table templatebean): the unzipped files of a downloaded
 * template, or (templateid null) a background picture the user imported. ads_unlock is 1 while
 * the template still needs a reward ad.
 */
@Entity(tableName = "templatebean", indices = {@Index(value = {"templateid"}, unique = true)})
public class TemplateBean {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String templateid;
    public String backgroundsource;
    public String foregroundsource;
    public String cutoutsource;
    public String templateinfo;
    public int ads_unlock;
    /**
     * The server template this row was matched to; not stored.
     */
    @Ignore
    private DataBean dataBean;

    public TemplateBean(String templateid, String backgroundsource, String foregroundsource, String cutoutsource, String templateinfo) {
        this.templateid = templateid;
        this.backgroundsource = backgroundsource;
        this.foregroundsource = foregroundsource;
        this.cutoutsource = cutoutsource;
        this.templateinfo = templateinfo;
    }

    public TemplateBean(String templateid, String backgroundsource, String foregroundsource, String cutoutsource, String templateinfo, int ads_unlock) {
        this(templateid, backgroundsource, foregroundsource, cutoutsource, templateinfo);
        this.ads_unlock = ads_unlock;
    }

    public String getTemplateinfo() {
        return templateinfo;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
