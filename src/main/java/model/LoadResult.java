package model;

/**
 * Outcome of a background load: the loaded data, or the error that stopped it.
 */
public class LoadResult<T> {
    public T data;
    public Throwable error;

    /**
     * A load succeeded when it ended without an error.
     */
    public boolean isSuccess() {
        return error == null;
    }
}
