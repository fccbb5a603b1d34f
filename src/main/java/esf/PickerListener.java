/*
 * Holds the callback through which ImagePicker returns cache file paths.
 */
package esf;

/**
 * Answers of ImagePicker.
 */
public interface PickerListener {
    interface Callback {
        void onCancel();

        void onPicked(String... paths);
    }
}
