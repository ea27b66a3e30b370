package command;

/**
 * What a {@link ReplyCommand} does when its view is used.
 */
public interface ReplyAction {
    void call();
}
