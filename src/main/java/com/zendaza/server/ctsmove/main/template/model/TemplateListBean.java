package com.zendaza.server.ctsmove.main.template.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of templates as the template server (and the bundled img.json) give it.
 */
public class TemplateListBean implements Serializable {
    public DataBeanPage data;

    public static class DataBeanPage implements Serializable {
        public int current_page;
        public List<DataBean> data;
        public String first_page_url;
        public int from;
        public String next_page_url;
        public String path;
        public int per_page;
        public String prev_page_url;
        public int to;
    }
}
