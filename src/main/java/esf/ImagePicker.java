/*
 * Lets the player pick images. A headless fragment added to the activity launches the system
 * content picker. On the result the fragment removes itself, gathers up to count URIs, copies each
 * into the cache dir and hands the file paths to the callback. The callback and count travel on
 * the fragment's fields, which are set before it is added. ImagePicker keeps one lazily made
 * instance but holds no state of its own.
 */
package esf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the player choose images with the system's picker. The chosen images are copied to the
 * app's cache, so the caller gets file paths it can read.
 */
public class ImagePicker {
    private static final String TAG = "esf.ImagePicker";
    private static ImagePicker instance = null;

    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /**
     * A headless fragment on the activity starts the picker and receives its result, so the
     * activity needs no code of its own for it.
     */
    public void pick(Activity activity, PickerListener.Callback callback, int count) {
        PickFragment fragment = new PickFragment();
        fragment.callback = callback;
        fragment.count = count;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state, where commit() would throw; the picker itself starts from the fragment's
        // onCreate.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class PickFragment extends Fragment {
        private static final int REQUEST_PICK = 0x1e5;
        private PickerListener.Callback callback;
        private int count;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Multi-select is asked for only when more than one image is wanted.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
            startActivityForResult(intent, REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Removed first, so the fragment goes whatever the outcome, even when there is no
            // callback to tell.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            // A foreign request code, a cancelled picker and an empty result are all reported as a
            // cancel.
            if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
                return;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                // Multi-select answers arrive as ClipData, and the loop stops at count, so picking
                // 5 images with count 3 keeps the first 3.
                for (int i = 0; i < clip.getItemCount() && uris.size() < count; i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            List<String> paths = new ArrayList<>();
            // An image that fails to copy is logged and skipped, so onPicked may get fewer paths
            // than URIs, even an empty array.
            for (int i = 0; i < uris.size(); i++) {
                try {
                    paths.add(copyToCache(uris.get(i), i));
                } catch (Exception e) {
                    Logger.log("Could not read picked image " + uris.get(i) + ": " + e.getMessage());
                }
            }
            callback.onPicked(paths.toArray(new String[0]));
        }

        private String copyToCache(Uri uri, int index) throws Exception {
            // The millisecond time plus the index keeps the names from one pick apart, as in
            // picked_<ms>_0.jpg and picked_<ms>_1.jpg; the suffix is .jpg whatever the image's
            // real type.
            File file = new File(getActivity().getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index + ".jpg");
            InputStream in = getActivity().getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            return file.getAbsolutePath();
        }
    }
}
