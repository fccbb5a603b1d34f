package esf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * The VIP float window: a round "VIP" button at the left edge of the game's screen, with a badge
 * of unread customer-service messages. A tap opens the feedback page.
 */
public class VipManager {
    private static VipManager instance = null;
    private FrameLayout floatView;
    private TextView badge;
    private int unreadCount = 0;

    public static VipManager getInstance() {
        if (instance == null) {
            instance = new VipManager();
        }
        return instance;
    }

    /**
     * Builds the window for this activity; kept while it is the same one.
     */
    public void prepare(Context context) {
        if (!(context instanceof Activity) || (floatView != null && floatView.getContext() == context)) {
            return;
        }
        hideFloatWindow();
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        TextView button = new TextView(context);
        button.setText("VIP");
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#212121"));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, circle("#FF8F00"));
        background.addState(new int[]{}, circle("#FFC107"));
        button.setBackground(background);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (VipListener listener : SdkManager.getInstance().getVipListeners()) {
                    listener.onOpenFeedback();
                }
                for (VipListener listener : SdkManager.getInstance().getVipListeners()) {
                    listener.onPageOpen();
                }
            }
        });
        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(size / 3);
        badge.setBackground(circle("#D32F2F"));
        floatView = new FrameLayout(context);
        floatView.addView(button, new FrameLayout.LayoutParams(size, size));
        floatView.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setUnreadCount(unreadCount);
    }

    private static GradientDrawable circle(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    /**
     * Puts the prepared window on the activity's screen, once.
     */
    public void attach(Context context) {
        if (!(context instanceof Activity) || floatView == null || floatView.getParent() != null) {
            return;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        content.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    /**
     * Keeps the count at once; the badge changes on the UI thread, as the feedback page's
     * JavaScript calls come on the WebView's own thread.
     */
    public void setUnreadCount(int count) {
        unreadCount = count;
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                if (badge != null) {
                    badge.setText(String.valueOf(unreadCount));
                    badge.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    public void hideFloatWindow() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }

    /**
     * The player has seen the messages: the badge goes.
     */
    public void notifyPageOpen() {
        setUnreadCount(0);
    }

    /**
     * Shows a message of the customer service, {"message": "..."}, to the player.
     */
    public void sendMessage(Context context, String jsonString) {
        String message = jsonString;
        try {
            message = new JSONObject(jsonString).optString("message", jsonString);
        } catch (Exception e) {
            Logger.log("sendMessage: not JSON, shown as it is");
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
