// Stand-in for the cut-out (matting) server that api.ApiClient calls: it hands out tokens, takes
// the uploaded picture, and cuts it by a plain rule (pixels that differ from the picture's border
// colour are the person), answering with a black-and-white PNG mask. Uploads and masks are kept in
// its data folder (uploads/, masks/).
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Serves, below "/api/": POST token {app_id} -> data.user.api_token; GET upload/config ->
 * data.upload_url; POST upload (image bytes) -> data.resource_id; POST cutout/task {resource_id,
 * cut_type} -> data.task_id; GET cutout/result?task_id= -> data.mask_file_url; GET mask/TASK.png.
 * All but token and the mask file need a token it gave in the Authorization header.
 */
public class CutoutHandler implements HttpHandler {
    /**
     * How far (largest difference of one colour channel) a pixel may be from the border colour and
     * still count as background; JPEG noise stays within it.
     */
    static final int TOLERANCE = 48;

    private static final Gson GSON = new Gson();

    private final File uploads;
    private final File masks;
    private final AtomicInteger counter = new AtomicInteger();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public CutoutHandler(File dataDir) {
        uploads = new File(dataDir, "uploads");
        masks = new File(dataDir, "masks");
        uploads.mkdirs();
        masks.mkdirs();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/api/", "");
        String method = exchange.getRequestMethod();
        if (path.equals("token") && method.equals("POST")) {
            JsonObject request = GSON.fromJson(new String(StandInServer.body(exchange), StandardCharsets.UTF_8), JsonObject.class);
            if (request == null || !request.has("app_id")) {
                fail(exchange, 400, "no app_id");
                return;
            }
            String token = "token-" + counter.incrementAndGet();
            tokens.add(token);
            StandInServer.sendJson(exchange, "{\"data\":{\"user\":{\"api_token\":\"" + token + "\"}}}");
            return;
        }
        if (path.matches("mask/task-\\d+\\.png") && method.equals("GET")) {
            File mask = new File(masks, path.substring("mask/".length()));
            if (mask.isFile()) {
                StandInServer.send(exchange, 200, "image/png", Files.readAllBytes(mask.toPath()));
            } else {
                fail(exchange, 404, "unknown mask");
            }
            return;
        }
        if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")))) {
            fail(exchange, 401, "unknown token");
            return;
        }
        if (path.equals("upload/config") && method.equals("GET")) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            StandInServer.sendJson(exchange, "{\"status\":0,\"data\":{\"upload_url\":\"http://" + host + "/api/upload\"}}");
        } else if (path.equals("upload") && method.equals("POST")) {
            byte[] bytes = StandInServer.body(exchange);
            if (ImageIO.read(new ByteArrayInputStream(bytes)) == null) {
                fail(exchange, 415, "not a picture");
                return;
            }
            String resourceId = "res-" + counter.incrementAndGet();
            Files.write(new File(uploads, resourceId).toPath(), bytes);
            StandInServer.sendJson(exchange, "{\"data\":{\"resource_id\":\"" + resourceId + "\"}}");
        } else if (path.equals("cutout/task") && method.equals("POST")) {
            JsonObject request = GSON.fromJson(new String(StandInServer.body(exchange), StandardCharsets.UTF_8), JsonObject.class);
            File upload = request == null || !request.has("resource_id") ? null
                    : new File(uploads, request.get("resource_id").getAsString());
            if (upload == null || !upload.isFile()) {
                fail(exchange, 404, "unknown resource");
                return;
            }
            String taskId = "task-" + counter.incrementAndGet();
            BufferedImage mask = mask(ImageIO.read(upload));
            ImageIO.write(mask, "png", new File(masks, taskId + ".png"));
            StandInServer.sendJson(exchange, "{\"status\":\"ok\",\"data\":{\"task_id\":\"" + taskId + "\"}}");
        } else if (path.equals("cutout/result") && method.equals("GET")) {
            String query = exchange.getRequestURI().getQuery();
            String taskId = query != null && query.startsWith("task_id=") ? query.substring("task_id=".length()) : "";
            if (!taskId.matches("task-\\d+") || !new File(masks, taskId + ".png").isFile()) {
                fail(exchange, 404, "unknown task");
                return;
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            StandInServer.sendJson(exchange, "{\"status\":0,\"data\":{\"task_id\":\"" + taskId
                    + "\",\"status\":1,\"mask_file_url\":\"http://" + host + "/api/mask/" + taskId + ".png\"}}");
        } else {
            fail(exchange, 404, "no such call");
        }
    }

    /**
     * The mask for the picture: white where a pixel differs from the border colour (the per-channel
     * median of the outermost pixels) by more than {@link #TOLERANCE}, black elsewhere.
     */
    static BufferedImage mask(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] border = borderColour(image);
        BufferedImage mask = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                int diff = Math.max(Math.abs(((rgb >> 16) & 0xff) - border[0]),
                        Math.max(Math.abs(((rgb >> 8) & 0xff) - border[1]), Math.abs((rgb & 0xff) - border[2])));
                mask.setRGB(x, y, diff > TOLERANCE ? 0xffffffff : 0xff000000);
            }
        }
        return mask;
    }

    private static int[] borderColour(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int n = 2 * w + 2 * Math.max(0, h - 2);
        int[][] channels = new int[3][n];
        int i = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (y == 0 || y == h - 1 || x == 0 || x == w - 1) {
                    int rgb = image.getRGB(x, y);
                    channels[0][i] = (rgb >> 16) & 0xff;
                    channels[1][i] = (rgb >> 8) & 0xff;
                    channels[2][i] = rgb & 0xff;
                    i++;
                }
            }
        }
        int[] colour = new int[3];
        for (int c = 0; c < 3; c++) {
            int[] values = Arrays.copyOf(channels[c], i);
            Arrays.sort(values);
            colour[c] = values[i / 2];
        }
        return colour;
    }

    private static void fail(HttpExchange exchange, int code, String reason) throws IOException {
        StandInServer.send(exchange, code, "text/plain", reason.getBytes(StandardCharsets.UTF_8));
    }
}
