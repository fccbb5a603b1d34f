/*
 * VipManager's button tap calls onOpenFeedback and then onPageOpen on each listener.
 */
package esf;

/**
 * The VIP module's events.
 */
public interface VipListener {
    void onSendMessage(String jsonString);

    void onPageOpen();

    void onLevelReached(int level);

    void onOpenFeedback();

    void onFloatHide();
}
