package esf;

/**
 * The game's activity started or stopped, told once the SDK is ready.
 */
public interface LifecycleListener {
    void onStart();

    void onStop();
}
