package esf;

import com.quatetia.sdk.network.HttpRequest;

import org.json.JSONObject;

/**
 * Answers of an HttpRequest, on the UI thread.
 */
public interface RequestCallback {
    void onStart(HttpRequest request);

    void onSuccess(HttpRequest request, JSONObject response);

    void onError(HttpRequest request, Exception e);
}
