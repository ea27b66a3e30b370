package model;

import models.MediaItem;

/**
 * A file as shown in the file manager lists, with its check state. groupKey names the duplicate
 * group (MD5) the file belongs to, if any.
 */
public class FileItem {
    private final MediaItem realFile;
    private boolean checked;
    private String groupKey;

    public FileItem(MediaItem realFile) {
        this.realFile = realFile;
    }

    public MediaItem getRealFile() {
        return realFile;
    }

    /** The same file as getRealFile(), under the name the preview pages use. */
    public MediaItem getFileInfo() {
        return realFile;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return checked;
    }

    public void setSelected(boolean selected) {
        this.checked = selected;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    @Override
    public String toString() {
        return "FileItem(" + realFile.getPath() + ", checked=" + checked + ")";
    }
}
