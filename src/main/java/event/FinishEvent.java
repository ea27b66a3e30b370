package event;

/**
 * Posted on the event bus to close the open editor screens.
 */
public class FinishEvent {
}
