/*
 * Looks up a WebView inside a container of the activity's layout, turns on JavaScript and DOM
 * storage, and forwards page-finished and load-error callbacks to optional listeners. A file input
 * opened by the page stores its callback and starts the chooser intent for a result. The activity
 * must pass its onActivityResult to handleActivityResult, which answers the page once. destroy
 * removes the view from its container before destroying it.
 */
package com.quanevan.tyty.common.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Drives the X5 WebView of a layout: loading, history, page callbacks, the JS bridge and the
 * page's file chooser (its result comes back through handleActivityResult).
 */
public class WebViewHelper {

    /**
     * Request code matched in handleActivityResult; it must not clash with the activity's other
     * request codes.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x7e01;

    private final Activity activity;
    private final ViewGroup container;
    private final WebView webView;
    private LoadFailureListener loadFailureListener;
    private OnPageFinishedListener onPageFinishedListener;
    private ValueCallback<Uri[]> filePathCallback;

    public WebViewHelper(Activity activity, int containerId, int webViewId) {
        this.activity = activity;
        // Both ids are looked up immediately, so the activity's layout must already be set.
        container = activity.findViewById(containerId);
        webView = container.findViewById(webViewId);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Listeners are read when the callback fires, so they may be set or changed after
                // construction.
                if (onPageFinishedListener != null) {
                    onPageFinishedListener.onPageFinished();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (loadFailureListener != null) {
                    loadFailureListener.onLoadFailed(errorCode, description);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Only the latest callback is kept, and it waits until a result arrives.
                filePathCallback = callback;
                WebViewHelper.this.activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                // True tells the WebView the chooser is handled and its callback will be answered.
                return true;
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void addJavascriptInterface(Object bridge, String name) {
        webView.addJavascriptInterface(bridge, name);
    }

    public void setLoadFailureListener(LoadFailureListener listener) {
        loadFailureListener = listener;
    }

    public void setOnPageFinishedListener(OnPageFinishedListener listener) {
        onPageFinishedListener = listener;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result with no pending chooser, are ignored.
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared so that a callback is answered at most once.
            filePathCallback = null;
        }
    }

    public void destroy() {
        // Removed from the container first so the destroyed view leaves the layout; the helper
        // must not be used afterwards.
        container.removeView(webView);
        webView.destroy();
    }

    public interface LoadFailureListener {
        void onLoadFailed(int errorCode, String description);
    }

    public interface OnPageFinishedListener {
        void onPageFinished();
    }
}
