package esf;

import com.quatetia.sdk.network.HttpRequest;

import java.util.HashMap;

public class RequestFactory {
    /**
     * A POST of the SDK's common parameters and params (which may be null) to url.
     */
    public static HttpRequest build(String url, HashMap<String, String> params) {
        return new HttpRequest(url, params);
    }
}
