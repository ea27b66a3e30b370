package command;

/**
 * A view action exposed by a view model for data binding: the binding calls {@link #execute()}
 * (e.g. on click), which runs the action given at construction.
 */
public class ReplyCommand<T> {
    private final ReplyAction action;

    public ReplyCommand(ReplyAction action) {
        this.action = action;
    }

    public void execute() {
        if (action != null) {
            action.call();
        }
    }
}
