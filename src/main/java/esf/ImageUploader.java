/*
 * Uploads files as one multipart/form-data POST on a background thread and reports back on the
 * main thread. upload() only captures the url, the field name and the callback. execute() starts a
 * new thread, and post() writes the body and reads the reply. The outcome goes through
 * ThreadHelper, so the callback runs on the UI thread.
 */
package esf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads image files as one multipart/form-data POST, each file a part under the field's name.
 * The answer comes on the UI thread: the server's body, or the error.
 */
public class ImageUploader {
    private final String url;
    private final String field;
    private final Callback callback;

    public interface Callback {
        void onSuccess(String result);

        void onFailure(String message);
    }

    private ImageUploader(String url, String field, Callback callback) {
        this.url = url;
        this.field = field;
        this.callback = callback;
    }

    public static ImageUploader upload(String url, String field, Callback callback) {
        return new ImageUploader(url, field, callback);
    }

    public void execute(final String... paths) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    body = post(paths);
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null", so any exception
                    // still takes the failure path below.
                    error = String.valueOf(e.getMessage());
                }
                final String finalBody = body;
                final String finalError = error;
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        // Exactly one of the two callbacks is called for each execute.
                        if (finalError != null) {
                            callback.onFailure(finalError);
                        } else {
                            callback.onSuccess(finalBody);
                        }
                    }
                });
            }
        }).start();
    }

    private String post(String... paths) throws Exception {
        // The current milliseconds make the boundary differ between uploads.
        String boundary = "----QuatetiaUpload" + System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            byte[] buffer = new byte[4096];
            for (String path : paths) {
                File file = new File(path);
                // Each part has a dashed boundary line, then the field name and the file's own
                // name, then a Content-Type fixed at image/jpeg, and then a blank line before the
                // raw bytes.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                // The CRLF ends this part's data. The closing boundary with its trailing -- ends
                // the body, and with no paths it is the whole body.
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            // Any status but 200, such as 201 or 404, becomes an exception with a message like
            // "HTTP 404", which execute passes to onFailure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            int len;
            while ((len = in.read(buffer)) != -1) {
                response.write(buffer, 0, len);
            }
            in.close();
            return response.toString("UTF-8");
        } finally {
            // Disconnects both on success and on every exception.
            connection.disconnect();
        }
    }
}
