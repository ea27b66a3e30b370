package logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's logger. Static calls go to Logcat and to every {@link LogEntry} file added to a named
 * logger through {@code Logger.tag(name).add(entry)}. Calls without a tag use the name of the
 * first named logger ("Logger" before there is one). {@code setEnabled(false)} silences it all.
 */
public class Logger {
    private static final Map<String, Logger> LOGGERS = new ConcurrentHashMap<>();
    private static final List<LogEntry> ENTRIES = new CopyOnWriteArrayList<>();
    private static volatile boolean enabled = true;
    private static volatile String defaultTag = "Logger";
    private static volatile String userAgent;

    private final String name;
    private final List<LogEntry> entries = new ArrayList<>();

    private Logger(String name) {
        this.name = name;
    }

    /**
     * The named logger, created on first use.
     */
    public static synchronized Logger tag(String name) {
        Logger logger = LOGGERS.get(name);
        if (logger == null) {
            logger = new Logger(name);
            if (LOGGERS.isEmpty()) {
                defaultTag = name;
            }
            LOGGERS.put(name, logger);
        }
        return logger;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds a file target; lines logged from now on are appended to it. A target for a path that
     * already has one replaces it (the app re-adds its log file when its paths are rebuilt).
     */
    public Logger add(LogEntry entry) {
        synchronized (entries) {
            for (LogEntry old : new ArrayList<>(entries)) {
                if (java.util.Objects.equals(old.getPath(), entry.getPath())) {
                    entries.remove(old);
                    ENTRIES.remove(old);
                    old.close();
                }
            }
            entries.add(entry);
        }
        ENTRIES.add(entry);
        return this;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The user agent the app sends; it is written once to the log so each log tells its device.
     */
    public static void setUserAgent(String ua) {
        userAgent = ua;
        info("userAgent: " + ua);
    }

    public static String getUserAgent() {
        return userAgent;
    }

    private static void write(int priority, String tag, String message, Throwable t) {
        if (!enabled) {
            return;
        }
        if (tag == null) {
            tag = defaultTag;
        }
        if (message == null) {
            message = "null";
        }
        if (t != null) {
            message = message + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag, message);
        String level = levelName(priority);
        for (LogEntry entry : ENTRIES) {
            entry.write(level, tag, message);
        }
    }

    private static String levelName(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                return "A";
        }
    }

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    // -- debug --

    public static void d(String message) {
        write(Log.DEBUG, null, message, null);
    }

    public static void d(String tag, String message) {
        write(Log.DEBUG, tag, message, null);
    }

    /**
     * {@code d("count:%s", n)}: the message is formatted with the arguments.
     */
    public static void d(String format, Object... args) {
        write(Log.DEBUG, null, format(format, args), null);
    }

    public static void debug(String message) {
        d(message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    // -- info --

    public static void log(String message) {
        write(Log.INFO, null, message, null);
    }

    public static void log(String tag, String message) {
        write(Log.INFO, tag, message, null);
    }

    public static void info(String message) {
        log(message);
    }

    public static void info(String tag, String message) {
        log(tag, message);
    }

    // -- warn --

    public static void w(String tag, String message) {
        write(Log.WARN, tag, message, null);
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    // -- error --

    public static void e(Throwable t, String message) {
        write(Log.ERROR, null, message, t);
    }

    public static void error(String message) {
        write(Log.ERROR, null, message, null);
    }

    public static void error(String tag, String message) {
        write(Log.ERROR, tag, message, null);
    }

    public static void error(Throwable t, String message) {
        e(t, message);
    }

    public static void exception(Throwable t, String message) {
        e(t, message);
    }

    public static void logException(Throwable t, String message) {
        e(t, message);
    }
}
