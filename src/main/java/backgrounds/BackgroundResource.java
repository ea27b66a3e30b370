package backgrounds;

/**
 * One background of the editor's background list.
 */
public class BackgroundResource {
    public String url;

    /**
     * Reads backgrounds out of a server answer.
     */
    public static class Parser {
        public Parser() {
        }
    }
}
