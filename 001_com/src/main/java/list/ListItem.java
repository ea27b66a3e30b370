/*
 * A serializable list row that is either a header with a title string or a data row with a
 * payload. Each constructor leaves the other kind's field null.
 */
package list;

import java.io.Serializable;

public abstract class ListItem<T> implements Serializable {
    public boolean isHeader;

    public String header;

    public T t;

    public ListItem(boolean isHeader, String header){
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public ListItem(T t){
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }

}
