package callback;

import okhttp3.Call;

/**
 * Result of a {@link request.FormRequestBuilder} request, delivered on the main thread: the body
 * as text, or the error. {@code id} is the request id (0 unless set).
 */
public abstract class StringCallback {

    public abstract void onResponse(String response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
