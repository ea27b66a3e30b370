package logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One log file target of a {@link Logger}: every line logged is appended to the file it names.
 * {@code append} keeps what the file already holds (otherwise it is emptied when first opened);
 * {@code timestamp} prefixes each line with the local date and time.
 */
public class LogEntry {
    private final String path;
    private final boolean append;
    private final boolean timestamp;
    private Writer writer;
    private boolean failed;

    public LogEntry(String path, boolean append, boolean timestamp) {
        this.path = path;
        this.append = append;
        this.timestamp = timestamp;
    }

    public String getPath() {
        return path;
    }

    /**
     * Writes one line "[time ]level/tag: message" and flushes it, so the file is complete if the
     * process dies. A file that cannot be opened is skipped from then on.
     */
    public synchronized void write(String level, String tag, String message) {
        if (failed) {
            return;
        }
        try {
            if (writer == null) {
                File file = new File(path);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8);
            }
            StringBuilder line = new StringBuilder();
            if (timestamp) {
                line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                        .append(' ');
            }
            line.append(level).append('/').append(tag).append(": ").append(message).append('\n');
            writer.write(line.toString());
            writer.flush();
        } catch (IOException e) {
            failed = true;
        }
    }

    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
