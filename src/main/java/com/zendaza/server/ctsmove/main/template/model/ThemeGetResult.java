package com.zendaza.server.ctsmove.main.template.model;

import java.util.List;

import nano.PTu$CategoryInfo;

/**
 * State of loading the template categories; a new instance is in state unknown (loading).
 */
public class ThemeGetResult {
    public enum Result {
        unknown, success, notNet, errNet, errRequest, errData, errOther
    }

    public Result status = Result.unknown;
    public List<PTu$CategoryInfo> categories;

    public ThemeGetResult() {
    }

    public ThemeGetResult(Result status) {
        this.status = status;
    }

    public ThemeGetResult(Result status, List<PTu$CategoryInfo> categories) {
        this.status = status;
        this.categories = categories;
    }
}
