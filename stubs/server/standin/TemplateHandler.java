// Stand-in for the template server (p_tu): the categories, the pages of templates of a category
// and the template zips, all from its data folder (stubs/server/data/templates): categories.txt
// (id|name|type), templates.txt (id|category|title|ads_unlock) and one folder per template id
// holding background.png, foreground0.png, cutout.png and template.json; category -1
// (recommended) and a request without category (0) hold every template. Requests and answers
// are the protobuf-nano messages the app sends and reads (nano.PTu$*).
package standin;

import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nano.PTu$CategoryInfo;
import nano.PTu$GetCategoriesResponse;
import nano.PTu$GetTemplateRequest;
import nano.PTu$GetTemplateResponse;
import nano.PTu$TempInfo;

public class TemplateHandler implements HttpHandler {
    /** Templates a page holds. */
    public static final int PER_PAGE = 2;

    private final File dir;
    private final String base;

    /**
     * dataDir is the server's data folder; the templates are in its "templates" folder.
     */
    public TemplateHandler(File dataDir) {
        dir = new File(dataDir, "templates");
        base = "http://127.0.0.1:" + StandInServer.PORT;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/p_tu/get_categories")) {
            StandInServer.body(exchange);
            sendProto(exchange, categories());
        } else if (path.equals("/p_tu/get_templates")) {
            sendProto(exchange, page(PTu$GetTemplateRequest.parseFrom(StandInServer.body(exchange))));
        } else if (path.startsWith("/p_tu/files/")) {
            sendFile(exchange, path.substring("/p_tu/files/".length()));
        } else {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private PTu$GetCategoriesResponse categories() throws IOException {
        List<PTu$CategoryInfo> list = new ArrayList<>();
        for (String[] row : rows("categories.txt")) {
            PTu$CategoryInfo info = new PTu$CategoryInfo();
            info.id = Integer.parseInt(row[0]);
            info.name = row[1];
            info.type = row[2];
            list.add(info);
        }
        PTu$GetCategoriesResponse response = new PTu$GetCategoriesResponse();
        response.categories = list.toArray(new PTu$CategoryInfo[0]);
        return response;
    }

    /**
     * The requested page (from 1) of the category's templates; past the last page it is empty.
     */
    private PTu$GetTemplateResponse page(PTu$GetTemplateRequest request) throws IOException {
        List<PTu$TempInfo> all = new ArrayList<>();
        for (String[] row : rows("templates.txt")) {
            // -1 is the app's "recommended" category and 0 no category: every template.
            if (request.categoryId == -1 || request.categoryId == 0 || Integer.parseInt(row[1]) == request.categoryId) {
                all.add(template(row));
            }
        }
        int page = Math.max(request.page, 1);
        int from = Math.min((page - 1) * PER_PAGE, all.size());
        int to = Math.min(from + PER_PAGE, all.size());
        PTu$GetTemplateResponse response = new PTu$GetTemplateResponse();
        response.currentPage = page;
        response.data = all.subList(from, to).toArray(new PTu$TempInfo[0]);
        String path = base + "/p_tu/get_templates";
        response.firstPageUrl = path + "?page=1";
        response.from = from + 1;
        response.nextPageUrl = to < all.size() ? path + "?page=" + (page + 1) : "";
        response.path = path;
        response.perPage = PER_PAGE;
        response.prevPageUrl = page > 1 ? path + "?page=" + (page - 1) : "";
        response.to = to;
        return response;
    }

    private PTu$TempInfo template(String[] row) {
        PTu$TempInfo info = new PTu$TempInfo();
        info.id = Integer.parseInt(row[0]);
        info.title = row[2];
        info.titleCn = row[2];
        info.category = Integer.parseInt(row[1]);
        info.adsUnlock = Integer.parseInt(row[3]);
        String files = base + "/p_tu/files/" + row[0];
        info.thumbnail = row[0] + "/background.png";
        info.thumbnailUrl = files + "/background.png";
        info.thumbnailOriginUrl = files + "/background.png";
        info.template = row[0] + ".zip";
        info.templateUrl = files + ".zip";
        return info;
    }

    /**
     * "<id>.zip" zips the template's folder; "<id>/<file>" is one of its files.
     */
    private void sendFile(HttpExchange exchange, String name) throws IOException {
        if (name.contains("..")) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        if (name.endsWith(".zip")) {
            File folder = new File(dir, name.substring(0, name.length() - 4));
            File[] files = folder.listFiles();
            if (files == null) {
                StandInServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (File file : files) {
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    zip.write(Files.readAllBytes(file.toPath()));
                    zip.closeEntry();
                }
            }
            StandInServer.send(exchange, 200, "application/zip", bytes.toByteArray());
            return;
        }
        File file = new File(dir, name);
        if (!file.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StandInServer.send(exchange, 200, name.endsWith(".png") ? "image/png" : "application/json",
                Files.readAllBytes(file.toPath()));
    }

    private List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\\|", -1));
            }
        }
        return rows;
    }

    private static void sendProto(HttpExchange exchange, MessageNano message) throws IOException {
        StandInServer.send(exchange, 200, "application/x-protobuf", MessageNano.toByteArray(message));
    }
}
