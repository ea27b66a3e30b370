package model;

import com.zendaza.server.ctsmove.main.template.model.DataBean;

import java.util.List;

/**
 * The templates of one category, without the paging fields.
 */
public class TemplateResponse {
    public List<DataBean> data;
}
