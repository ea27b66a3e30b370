package com.zendaza.server.ctsmove.main.template.model;

/**
 * State of loading one page of templates. code is the page that was asked for (0 = the bundled
 * assets page); page holds the answer on success.
 */
public class TemplateGetResult {
    public enum Result {
        unknown, success, notNet, errNet, errRequest, errData, errOther
    }

    public int code;
    public Result result = Result.unknown;
    public TemplateListBean.DataBeanPage page;

    public TemplateGetResult(int code) {
        this.code = code;
    }

    public TemplateGetResult(int code, Result result) {
        this.code = code;
        this.result = result;
    }

    public TemplateGetResult(int code, Result result, TemplateListBean.DataBeanPage page) {
        this.code = code;
        this.result = result;
        this.page = page;
    }
}
