// Stand-in for the server of the app's legal pages (service agreement, privacy policy ...,
// opened by app.policy.PolicyLinks): GET /<path> serves stubs/server/data/policy/<path> (or
// <path>.html), 404 when there is no such page.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class PolicyPageHandler implements HttpHandler {
    private final File dir;

    public PolicyPageHandler(File dataDir) {
        dir = new File(dataDir, "policy");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File page = new File(dir, path);
        if (!page.isFile()) {
            page = new File(dir, path + ".html");
        }
        if (path.contains("..") || !page.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StandInServer.send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
    }
}
