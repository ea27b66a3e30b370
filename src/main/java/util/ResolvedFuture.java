/*
 * Wraps an existing value where a Future is expected; both get methods return it at once, without
 * blocking or throwing, and cancel always refuses.
 */
package util;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A {@link Future} that is already done with a value.
 */
public class ResolvedFuture<V> implements Future<V> {
    private final V value;

    public ResolvedFuture(V value) {
        this.value = value;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public V get() {
        return value;
    }

    @Override
    public V get(long timeout, TimeUnit unit) {
        return value;
    }
}
