package esf;

import java.util.Map;

/**
 * The answer of a login bridge; on success the data holds "token" and "id".
 */
public interface LoginCallback {
    void onSuccess(Map<String, String> data);

    void onError(String error);

    void onCancel();
}
