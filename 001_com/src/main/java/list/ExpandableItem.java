package list;

import java.util.List;

/**
 * Define the item is expandable
 *
 * Class {T} do not need extend ExpandableItem
 *
 */
public interface ExpandableItem<T> {

    /**
     * Expansion state is kept by the item itself, not by the list.
     */
    boolean isExpanded();

    void setExpanded(boolean boo);

    List<T> getChildren();

    int getChildCount();
}
