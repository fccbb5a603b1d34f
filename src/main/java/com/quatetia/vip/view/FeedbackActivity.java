/*
 * Shows the customer-support feedback page in a WebView and exposes this activity to the page's
 * JavaScript under the name "java". onCreate inflates the web layout into the container and
 * configures the WebView. setupView then builds the page URL from the cached CSAOnline config plus
 * Base64 request parameters and loads it. Page callbacks drive a fading progress view and, after
 * each load, a delayed csIsOpen(1) call into the page. The page calls back to open outside links,
 * set the unread count, close the activity, or pick and upload images, and the upload response
 * returns to the page through csSetUploadPath.
 */
package com.quatetia.vip.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.quatetia.sdk.network.HttpRequest;

import esf.ConfigManager;
import esf.GalleryChecker;
import esf.ImagePicker;
import esf.ImageUploader;
import esf.Logger;
import esf.PickerListener;
import esf.QueryKeys;
import esf.ResourceHelper;
import esf.ThreadHelper;
import esf.VipManager;

import org.json.JSONObject;

public class FeedbackActivity extends Activity {
    private WebView        webView;
    private View           rootView;
    /**
     * Set true when a page starts loading and false as soon as the fade-out begins, even though
     * the view stays visible for the 200 ms fade. onBackPressed reads it.
     */
    private boolean        progressShown;
    private View           progressView;
    /**
     * Built in setupView, and stays null when CSAOnline is empty. shouldOverrideUrlLoading
     * compares each clicked link with it.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceHelper.getLayoutId(getApplicationContext(), "quatetia_activity_feedback"));
        // Inflated with no parent so it can be added to the container once setupView has run.
        rootView  = getLayoutInflater().inflate(ResourceHelper.getLayoutId(getApplicationContext(), "quatetia_base_view_web"), null);
        webView   = rootView.findViewById(ResourceHelper.getViewId(getApplicationContext(), "webview"));
        initWebView();

        // Runs after initWebView, so the clients and the bridge are in place before setupView
        // calls loadPageUrl.
        setupView();
        FrameLayout container = findViewById(ResourceHelper.getViewId(getApplicationContext(), "container"));
        container.removeAllViews();
        container.addView(rootView);

    }

    private void initWebView() {
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Each public method below marked @JavascriptInterface can be called from the page, for
        // example java.csCloseWebView().
        webView.addJavascriptInterface(this, "java");
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Only the feedback site stays in this WebView, with its JavaScript bridge; other
                // links open in the browser.
                Uri page = Uri.parse(FeedbackActivity.this.url);
                Uri link = Uri.parse(url);
                // A link is kept here only when both its scheme and its authority (host and port)
                // equal those of url. A link that differs in either, such as http against https,
                // goes to csOpenUrl. Returning true in every case means the WebView never loads a
                // link by itself.
                if (TextUtils.equals(link.getScheme(), page.getScheme()) && TextUtils.equals(link.getAuthority(), page.getAuthority())) {
                    view.loadUrl(url);
                } else {
                    csOpenUrl(url);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                hideProgress();

                // Called after every finished load, including the error page.
                notifyPageOpen();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                String errorUrl = view.getContext().getString(ResourceHelper.getStringId(view.getContext(), "quatetia_webview_load_err_url"));
                // Only main-frame failures switch to the error page. Checking against errorUrl
                // stops the error page from being reloaded again when it fails itself.
                if (request.isForMainFrame() && !errorUrl.equals(request.getUrl().toString())) {
                    webView.loadUrl(errorUrl);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }


    private void setupView() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.f, 1.f);
        alphaAnimation.setDuration(200);
        rootView.startAnimation(alphaAnimation);

        rootView.findViewById(ResourceHelper.getViewId(rootView.getContext(), "btnBack")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rootView.findViewById(ResourceHelper.getViewId(rootView.getContext(), "top_bar")).setVisibility(View.GONE);

        progressView        = rootView.findViewById(ResourceHelper.getViewId(rootView.getContext(), "progress_view"));

        // With no CSAOnline config, url stays null and no page is loaded.
        if(!TextUtils.isEmpty(ConfigManager.getCachedConfig("CSAOnline"))) {
            // Request parameters are passed Base64-encoded in the query string
            url = String.format("%s?%s=%s", ConfigManager.getCachedConfig("CSAOnline"), QueryKeys.getKeyName(), Base64.encodeToString(HttpRequest.buildBody(null, "").getBytes(), Base64.DEFAULT));
            Logger.log("load url: " + url);
            loadPageUrl();
        }
    }


    @JavascriptInterface
    public void csOpenUrl(String url) {

        try {
            Logger.log("Open browser with url: " + url);
            // Invalid URLs are logged and dropped. startActivity throws ActivityNotFoundException
            // when no app can view the URL, and the catch below logs it.
            if(!URLUtil.isValidUrl(url)) {
                Logger.log("Not an valid url");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            rootView.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Logger.log("Error opening browser: " + e.getLocalizedMessage());
        }
    }

    @JavascriptInterface
    public void csMessageCount(int count) {
        VipManager.getInstance().setUnreadCount(count);
    }

    @JavascriptInterface
    public void csCloseWebView() {

        Logger.log("JavascriptInterface: closeVipWindow");
        // Bridge calls arrive off the UI thread, so finish is handed to ThreadHelper.
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });

    }

    @JavascriptInterface
    public void csUploadImages(int count) {

        // When GalleryChecker reports the gallery blocked, the call returns and the page gets no
        // reply.
        if(GalleryChecker.isBlocked(getApplicationContext())) {
            Logger.log("can not open gallery due to ARC");
            return;
        }
        final String uploadUrl = ConfigManager.getCachedConfig("CSAOnlineUploadImg");

        // Only null is rejected here; an empty upload URL still goes on to the picker.
        if(uploadUrl == null) {
            Logger.log("error upload url is null");
            return;
        }

        // The page's count is passed to ImagePicker unchanged.
        ImagePicker.getInstance().pick(FeedbackActivity.this, new PickerListener.Callback() {
            @Override
            public void onCancel() {
                Logger.log("Cancel picking images");
            }

            @Override
            public void onPicked(String... paths) {
                if(paths == null || paths.length < 1) {
                    Logger.log("No image selected");
                    return;
                }
                // All picked paths go to one upload with the "upload-image" label. On success the
                // response text goes back to the page; on failure it is only logged, so the page
                // hears nothing.
                ImageUploader.upload(uploadUrl, "upload-image", new ImageUploader.Callback() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.log("Upload image success");
                        setUploadPath(result);

                    }

                    @Override
                    public void onFailure(String message) {
                        Logger.log("Upload image failure:" + message);

                    }
                }).execute(paths);
            }
        }, count);
    }

    private void setUploadPath(String response) {

        if (webView != null) {
            // JSONObject.quote turns the response into a JavaScript string literal, so quotes or
            // line breaks in it cannot break the call. For example, a"b becomes "a\"b".
            webView.evaluateJavascript("javascript:csSetUploadPath(" + JSONObject.quote(response) + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }
    private void notifyPageOpen() {
        if(webView != null) {
            // Calls csIsOpen with 1 in the page one second after each finished load.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:csIsOpen(" + "1" + ")");
                }
            }, 1000);
        }
    }

    private void loadPageUrl() {
        webView.loadUrl(url);
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.f, 1.f);
        alphaAnimation.setDuration(200);
        progressView.startAnimation(alphaAnimation);
        progressShown = true;
    }
    private void hideProgress() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.f, 0.f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only when the fade ends, so it stays visible during the 200
                // ms animation.
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        progressView.startAnimation(alphaAnimation);
        progressShown = false;
    }

    @Override
    public void onBackPressed() {
        // Back presses act in this order: the first press during a load only fades out the
        // progress view and does not stop loading. Later presses step back through WebView
        // history, and at the first page they finish the activity.
        if(progressShown) {
            hideProgress();
        } else if(webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
