package com.zendaza.server.ctsmove.main.matting.model;

import java.io.Serializable;

/**
 * One picture of the device's gallery, by its file path; handed between the picker screens and the
 * cut-out editor.
 */
public class ImageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String imgPath;

    public ImageBean(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
