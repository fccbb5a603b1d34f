/*
 * Drives the VIP float window and the feedback web page under Robolectric against the test server.
 * Class setup makes the server report the window as shown with three unread messages. Each test
 * then starts the game, waits for the remote config and advances the main looper by two seconds
 * before looking for the window. The feedback tests build FeedbackActivity directly and call its
 * WebViewClient and JavaScript-facing methods by hand, checking what the WebView loads and which
 * activities get started.
 */
package com.quatetia.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quatetia.vip.view.FeedbackActivity;

import esf.ConfigManager;
import esf.ResourceHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.FutureTask;

import org.cocos2dx.sdk.GameTestBase;
import org.cocos2dx.sdk.NativeAgent;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

public class VipWindowTest extends GameTestBase {

    @BeforeClass
    public static void showTheWindowFromTheStart() {
        // GameTestBase.startServer has already run, because JUnit calls a superclass's
        // @BeforeClass first, so server is non-null before the first startGame fetches config.
        server.set("isShowFloatWindow", "1");
        server.set("unreadCount", "3");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void windowShowsUnreadCountOpensFeedbackAndHidesOnLogout() throws Exception {
        Activity activity = startGame();
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> "1".equals(ConfigManager.getConfig("isShowFloatWindow")));
        // Advances the looper clock by two seconds; a plain idle() runs only tasks that are
        // already due, not ones posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> findText(screen, "3") != null);

        findText(screen, "VIP").performClick();
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), opened.getComponent().getClassName());
        // After the click the badge reads 0 and is hidden, so opening feedback resets the unread
        // count that started at 3.
        assertEquals(View.GONE, findText(screen, "0").getVisibility());

        NativeAgent.logout();
        idle();
        // After logout no view with the text VIP is left anywhere in the decor view.
        assertNull(findText(screen, "VIP"));
    }

    @Test
    public void feedbackPageLoadsAndAnswersThePagesCalls() throws Exception {
        View game = startGame().getWindow().getDecorView();
        waitFor(() -> ConfigManager.getCachedConfig("CSAOnline") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        WebView web = page.findViewById(ResourceHelper.getViewId(page, "webview"));
        View progress = page.findViewById(ResourceHelper.getViewId(page, "progress_view"));
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        assertTrue(url.startsWith(ConfigManager.getCachedConfig("CSAOnline") + "?params="));
        // Everything after the first '=' is decoded as Base64 and must start with app_id=1088, the
        // channel id that GameStartTest also expects.
        assertTrue(new String(Base64.decode(url.substring(url.indexOf('=') + 1), Base64.DEFAULT)).startsWith("app_id=1088&"));

        shadow.getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // While the progress view shows that the page is loading, Back does not finish the
        // activity; the Back press at the end of the test, after loading, does.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        shadow.getWebViewClient().onPageFinished(web, url);
        // The clock is advanced by a second so that a delayed hide of the progress view has time
        // to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, progress.getVisibility());
        // When the page finishes loading, csIsOpen(1) is loaded into it as a javascript: URL.
        assertEquals("javascript:csIsOpen(1)", shadow.getLastLoadedUrl());

        // A string that is not a URL starts no activity, while an https link starts one whose
        // intent carries that URI as data.
        page.csOpenUrl("not a url");
        assertNull(shadowOf(page).getNextStartedActivity());
        page.csOpenUrl("https://example.com/help");
        assertEquals(Uri.parse("https://example.com/help"), shadowOf(page).getNextStartedActivity().getData());
        // csMessageCount runs on another thread, as a call from the page's JavaScript would; get()
        // waits for it, and idle() runs what it posted, after which the game's badge shows 5.
        FutureTask<Void> javascript = new FutureTask<>(() -> page.csMessageCount(5), null);
        new Thread(javascript).start();
        javascript.get();
        idle();
        assertEquals(View.VISIBLE, findText(game, "5").getVisibility());

        WebResourceError offline = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "offline";
            }
        };
        String errorPage = "file:///android_asset/quatetia_webview_error.html";
        // A failed sub-resource and a failure of the error page itself both leave the WebView
        // alone, so the last URL is still csIsOpen(1); only a main-frame failure of the page loads
        // the error page.
        shadow.getWebViewClient().onReceivedError(web, request(url + "/logo.png", false), offline);
        shadow.getWebViewClient().onReceivedError(web, request(errorPage, true), offline);
        assertEquals("javascript:csIsOpen(1)", shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onReceivedError(web, request(url, true), offline);
        assertEquals(errorPage, shadow.getLastLoadedUrl());
        // For a host outside the CSAOnline base the method returns true: the WebView keeps the
        // error page and an external activity receives the URL, while a URL under the base is
        // loaded in place.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/away"));
        assertEquals(errorPage, shadow.getLastLoadedUrl());
        assertEquals(Uri.parse("https://example.com/away"), shadowOf(page).getNextStartedActivity().getData());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, ConfigManager.getCachedConfig("CSAOnline") + "/faq");
        assertEquals(ConfigManager.getCachedConfig("CSAOnline") + "/faq", shadow.getLastLoadedUrl());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // A second page is built only to show that csCloseWebView finishes the activity once its
        // posted work has run.
        FeedbackActivity closed = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        closed.csCloseWebView();
        idle();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void uploadedImagesGoBackToThePage() throws Exception {
        startGame();
        waitFor(() -> ConfigManager.getCachedConfig("CSAOnlineUploadImg") != null);
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // csUploadImages(1) opens an ACTION_GET_CONTENT picker, and a three-byte temp file is
        // handed back as the picked image.
        page.csUploadImages(1);
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File image = File.createTempFile("shot", ".jpg");
        Files.write(image.toPath(), new byte[]{9, 8, 7});
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        ShadowWebView shadow = shadowOf((WebView) page.findViewById(ResourceHelper.getViewId(page, "webview")));
        // The path comes back asynchronously, so the test polls until evaluateJavascript has been
        // called with csSetUploadPath and a path containing uploads.
        waitFor(() -> shadow.getLastEvaluatedJavascript() != null);
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("javascript:csSetUploadPath("));
        assertTrue(shadow.getLastEvaluatedJavascript().contains("uploads"));
    }

    /**
     * Only the URL and the main-frame flag vary; the request is never a redirect, has no gesture,
     * uses GET and carries no headers.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
