package events;

import java.util.List;

/**
 * Backgrounds the server offers for the editor.
 */
public class BackgroundResult {
    public List<Object> list;
}
