package albums;

import java.io.Serializable;

/**
 * One gallery folder: its name, how many pictures it holds and the picture shown as its cover.
 */
public class PhotoAlbumBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String folderName;
    private int imageCounts;
    private String topImagePath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
