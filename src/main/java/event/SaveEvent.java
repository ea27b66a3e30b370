package event;

/**
 * Posted on the EventBus when an edited picture has been saved and the save page opens.
 */
public class SaveEvent {
}
