// Stand-in for the key-event ("addiction") report server, POST <host>/cm/addiction-report, which
// ReportKeyEventUtils (key events, and the alive report of AliveReportReceiver) posts to.
package standin;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import policy.nano.ReportE;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the protobuf AddictionReportRequest, appends one line per report ("event=<n> media_source=..
 * channel=..") to {@code report/reports.txt} in its data folder and answers an
 * AddictionReportResponse with code 0. An unreadable body gets HTTP 400.
 */
public class ReportHandler implements HttpHandler {
    private final File file;
    private final List<Integer> events = new ArrayList<>();

    /**
     * dataDir is the server's data folder; reports go to its "report" folder.
     */
    public ReportHandler(File dataDir) {
        this.file = new File(new File(dataDir, "report"), "reports.txt");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        ReportE.AddictionReportRequest request;
        try {
            request = MessageNano.mergeFrom(new ReportE.AddictionReportRequest(), StandInServer.body(exchange));
        } catch (InvalidProtocolBufferNanoException e) {
            StandInServer.send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String line = "event=" + request.event + " media_source=" + request.mediaSource + " channel=" + request.channel + "\n";
        synchronized (this) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), line.getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            events.add(request.event);
        }
        ReportE.AddictionReportResponse response = new ReportE.AddictionReportResponse();
        response.code = 0;
        response.message = "ok";
        StandInServer.send(exchange, 200, "application/x-protobuf", MessageNano.toByteArray(response));
    }

    /**
     * The events of the reports received so far, in order.
     */
    public synchronized List<Integer> events() {
        return new ArrayList<>(events);
    }
}
