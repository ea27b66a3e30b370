package util;

import app.preference.StoragePreferences;
import com.zenralix.mpsp.nano.PreferenceProto;

/**
 * The state of an interval preference (e.g. a page's key_interval): the configured interval and
 * the stored start time that {@code removeEntry} stamps when the page was last used. It is
 * enabled when nothing has been stamped yet or when the interval has passed since the stamp.
 */
public class IntervalPairImpl implements StoragePreferences.PageMetadata {
    private final PreferenceProto.TimeInterval configured;
    private final PreferenceProto.TimeInterval stored;

    /** Either side may be null; the configured interval wins over the stored one. */
    public IntervalPairImpl(PreferenceProto.TimeInterval configured, PreferenceProto.TimeInterval stored) {
        this.configured = configured;
        this.stored = stored;
    }

    private long interval() {
        if (configured != null) {
            return configured.interval;
        }
        return stored != null ? stored.interval : 0;
    }

    private long startTime() {
        return stored != null ? stored.startTime : 0;
    }

    /** When the interval was last stamped (ms since the epoch), 0 if never. */
    @Override
    public long getLastModified() {
        return startTime();
    }

    /** The length of the interval in milliseconds. */
    @Override
    public long getSize() {
        return interval();
    }

    /** E.g. interval 60000 stamped at 10:00:00 is enabled again from 10:01:00. */
    @Override
    public boolean isEnabled() {
        long start = startTime();
        return start <= 0 || System.currentTimeMillis() - start >= interval();
    }
}
