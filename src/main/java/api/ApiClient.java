package api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zendaza.server.ctsmove.main.account.bean.AnonymousUser;
import com.zendaza.server.ctsmove.main.matting.model.MattingModel;
import com.zendaza.server.ctsmove.main.matting.model.MattingResponse;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import aliyun.AliyunConfigResponse;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import user.UserManager;

/**
 * Client of the cut-out server. The server's address is the manifest meta-data
 * {@link #META_SERVER_URL}; without it every call fails. A run goes: token (anonymous users),
 * upload config, upload of the picture (resource id), cut-out task (task id), task result (the
 * address of the black-and-white mask). Except for the token, each call answers with its bean or
 * with the Throwable that stopped it.
 */
public final class ApiClient {
    /**
     * Manifest meta-data naming the cut-out server, e.g. http://127.0.0.1:8090.
     */
    public static final String META_SERVER_URL = "com.zendaza.server.ctsmove.MATTING_SERVER_URL";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType JPEG = MediaType.get("image/jpeg");
    /**
     * How often and how far apart the task result is asked for while the server is still cutting.
     */
    private static final int RESULT_POLLS = 30;
    private static final long RESULT_POLL_INTERVAL_MS = 1000;

    private static final Gson GSON = new Gson();
    private static final OkHttpClient HTTP = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private ApiClient() {
    }

    /**
     * Token of an anonymous user; throws when the server cannot give one.
     */
    public static AnonymousUser getAdministratorToken(String appId) throws IOException {
        String body = GSON.toJson(new TokenRequest(appId));
        AnonymousUser user = call(new Request.Builder()
                .url(url("api/token"))
                .post(RequestBody.create(body, JSON)), AnonymousUser.class);
        if (user.data == null || user.data.user == null || TextUtils.isEmpty(user.data.user.api_token)) {
            throw new IOException("no token in the answer");
        }
        return user;
    }

    /**
     * Upload configuration for the holder of {@code token}: an AliyunConfigResponse or a Throwable.
     */
    public static Object getAliyunConfig(String token) {
        try {
            return call(new Request.Builder()
                    .url(url("api/upload/config"))
                    .header("Authorization", token == null ? "" : token)
                    .get(), AliyunConfigResponse.class);
        } catch (Throwable e) {
            return e;
        }
    }

    /**
     * Upload configuration for the logged-in user, with the user's own token.
     */
    public static Object getAliyunConfigByLogin() {
        return getAliyunConfig(UserManager.getInstance().getUserInfo().getAs_api_token());
    }

    /**
     * Uploads the picture (the JPEG {@code bytes} when given, else the file itself) and answers the
     * resource id the server gave it, or a Throwable.
     */
    public static Object getUploadAvatarUrl(AliyunConfigResponse.Data data, File file, boolean isImage, byte[] bytes) {
        try {
            RequestBody body = bytes != null ? RequestBody.create(bytes, JPEG) : RequestBody.create(file, JPEG);
            String target = !TextUtils.isEmpty(data.upload_url) ? data.upload_url : url("api/upload").toString();
            UploadResponse response = call(new Request.Builder()
                    .url(target)
                    .header("Authorization", data.osstoken == null ? "" : data.osstoken)
                    .post(body), UploadResponse.class);
            if (response.data == null || TextUtils.isEmpty(response.data.resource_id)) {
                return new IOException("no resource id in the answer");
            }
            return response.data.resource_id;
        } catch (Throwable e) {
            return e;
        }
    }

    /**
     * Starts cutting the uploaded picture ({@code cutType} 10 portrait, 11 object, 12 stamp);
     * answers a MattingResponse with the task id, or a Throwable.
     */
    public static Object getCutResultTaskId(String resourceId, String token, int cutType) {
        try {
            String body = GSON.toJson(new TaskRequest(resourceId, cutType));
            MattingResponse response = call(new Request.Builder()
                    .url(url("api/cutout/task"))
                    .header("Authorization", token == null ? "" : token)
                    .post(RequestBody.create(body, JSON)), MattingResponse.class);
            if (response.data == null || TextUtils.isEmpty(response.data.task_id)) {
                return new IOException("no task id in the answer");
            }
            return response;
        } catch (Throwable e) {
            return e;
        }
    }

    /**
     * Waits for the task to finish; answers its MattingModel (with the mask address) or a Throwable.
     */
    public static Object getCutImageResult(String taskId, String token) {
        try {
            HttpUrl address = url("api/cutout/result").newBuilder().addQueryParameter("task_id", taskId).build();
            for (int i = 0; i < RESULT_POLLS; i++) {
                MattingModel model = call(new Request.Builder()
                        .url(address)
                        .header("Authorization", token == null ? "" : token)
                        .get(), MattingModel.class);
                if (model.data != null && !TextUtils.isEmpty(model.data.mask_file_url)) {
                    return model;
                }
                Thread.sleep(RESULT_POLL_INTERVAL_MS);
            }
            return new IOException("cut-out task " + taskId + " did not finish");
        } catch (Throwable e) {
            return e;
        }
    }

    private static <T> T call(Request.Builder request, Class<T> type) throws IOException {
        try (Response response = HTTP.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("cut-out server answered " + response.code());
            }
            T bean = GSON.fromJson(body.string(), type);
            if (bean == null) {
                throw new IOException("empty answer");
            }
            return bean;
        }
    }

    /**
     * An address on the cut-out server; throws when the app names no (valid) server.
     */
    private static HttpUrl url(String path) throws IOException {
        String base = serverUrl();
        HttpUrl root = base == null ? null : HttpUrl.parse(base);
        if (root == null) {
            throw new IOException("no cut-out server set (meta-data " + META_SERVER_URL + ")");
        }
        HttpUrl address = root.resolve(path);
        if (address == null) {
            throw new IOException("bad cut-out server address " + base);
        }
        return address;
    }

    private static String serverUrl() {
        Context context = GlobalApplication.getInstance();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String base = meta != null ? meta.getString(META_SERVER_URL) : null;
            if (base != null && !base.endsWith("/")) {
                base = base + "/";
            }
            return base;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static class TokenRequest {
        final String app_id;

        TokenRequest(String appId) {
            this.app_id = appId;
        }
    }

    private static class TaskRequest {
        final String resource_id;
        final int cut_type;

        TaskRequest(String resourceId, int cutType) {
            this.resource_id = resourceId;
            this.cut_type = cutType;
        }
    }

    private static class UploadResponse {
        UploadData data;
    }

    private static class UploadData {
        String resource_id;
    }
}
