package selection;

import com.zendaza.server.ctsmove.main.matting.model.GroupPhotoPersonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The persons picked for a group photo, in the order they were picked; each person at most once.
 */
public class SelectionList {
    private final List<GroupPhotoPersonModel> items = new ArrayList<>();

    public void add(GroupPhotoPersonModel person) {
        if (person != null && !items.contains(person)) {
            items.add(person);
        }
    }

    public void remove(GroupPhotoPersonModel person) {
        items.remove(person);
    }

    /**
     * Picks the person when not picked yet, else drops it.
     */
    public void toggle(GroupPhotoPersonModel person) {
        if (items.contains(person)) {
            items.remove(person);
        } else {
            add(person);
        }
    }

    /**
     * A copy, so observers holding an earlier list see it unchanged.
     */
    public List<GroupPhotoPersonModel> getItems() {
        return new ArrayList<>(items);
    }
}
