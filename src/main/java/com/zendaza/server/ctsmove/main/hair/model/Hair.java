package com.zendaza.server.ctsmove.main.hair.model;

import java.io.Serializable;

/**
 * One hairstyle: a transparent PNG under the assets folder (hairNamePath, e.g.
 * "hair/female/f01.png") and whether it still has to be unlocked.
 */
public class Hair implements Serializable {
    public String hairNamePath;
    public String sex;
    public boolean isLocked;

    public Hair(String hairNamePath, String sex, boolean isLocked) {
        this.hairNamePath = hairNamePath;
        this.sex = sex;
        this.isLocked = isLocked;
    }

    @Override
    public String toString() {
        return "Hair{" + hairNamePath + (isLocked ? ", locked}" : "}");
    }
}
