/*
 * The same header-or-payload row as ListItem, but also a MultiItemEntity, so each subclass must
 * report its view type through getItemType for a multi-type adapter.
 */
package list;

import java.io.Serializable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class TypedListItem<T> implements Serializable, MultiItemEntity {
    public boolean isHeader;

    public String header;

    public T t;

    public TypedListItem(boolean isHeader, String header){
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public TypedListItem(T t){
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }

    @Override
    public abstract int getItemType();

}
