package bean;

/**
 * A shortcut card at the top of the template home: its type ("cartoon", "hair", "group_photo"
 * pick the feature it opens), its name and the card picture.
 */
public class ShortcutBean {
    public String type;
    public String name;
    public int imageRes;

    public ShortcutBean() {
    }

    public ShortcutBean(String type, String name, int imageRes) {
        this.type = type;
        this.name = name;
        this.imageRes = imageRes;
    }
}
