package com.quanevan.tyty.qpinst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.ui.common.WebViewHelper;
import com.quanevan.tyty.inst.R;
import com.tencent.smtt.sdk.WebSettings;

import solid.ren.skinlibrary.b.h;

/**
 * A full-screen web page with no header. Both the back button and the error dialog finish the
 * activity.
 */
public class DIMActivity extends BaseActivity {

    /**
     * %1$s is the login token and %2$s is the startup server domain.
     */
    final String webUrlTemplate = "https://portal.example?from=_lskj_dim_&token=%1$s&domain=%2$s";
    final String webUrlTemplateAlt = "https://portal-alt.example?from=_lskj_dim_&token=%1$s&domain=%2$s";
    private WebViewHelper webViewHelper;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DIMActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadWebPage();
    }

    private void loadWebPage() {

        String domain = GlobalSettings.serverConfig.getStartUpServer();
        // The alternate host is used only for institution code "xyqp".
        String loadPage = String.format(usesAlternateHost()?webUrlTemplateAlt:webUrlTemplate,
                GlobalSettings.userSession.user.token, domain);
        // The layout must be set before WebViewHelper and findView look up views by id.
        setContentView(R.layout.activity_d_i_m);

        webViewHelper = new WebViewHelper(activity, R.id.custom_webview_container, R.id.custom_webview);

        // Enable responsive layout
        WebSettings settings = webViewHelper.getWebView().getSettings();
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        webViewHelper.loadUrl(loadPage);
        // Any load error shows a dialog whose OK button finishes the activity.
        webViewHelper.setLoadFailureListener((errorCode, description) -> onWebPageError(errorCode, description));

        ColorFiltImageView backBtn = (ColorFiltImageView) findView(R.id.back_btn);
        backBtn.setOnClickListener((v) -> onBackClick(v));
    }

    private void onWebPageError(int errorCode, String description) {
        showNetworkErrorDialog();
    }

    private void onBackClick(View v) {
        exit();
    }

    private void showNetworkErrorDialog() {
        // The dialog is skipped once the activity is no longer alive.
        if (isAlive()) {
            ConfirmDialog errorDialog = new ConfirmDialog(activity);
            errorDialog.setMessageText(h.c(R.string.description_bqnfwdymccl));
            addDialog(errorDialog);
            errorDialog.setPositiveButton(h.c(R.string.dl_ok), (v) -> onDialogOkClick(v));
            errorDialog.show();
        }
    }

    private void onDialogOkClick(View v) {
        finish();
    }

    private void exit() {
        finish();
    }

    @Override
    public boolean isHeaderVisible() {
        return false;
    }


    public boolean usesAlternateHost() {
        // A null institution code falls back to the default host.
        if (AppGlobals.user.institution.code != null) {
            return AppGlobals.user.institution.code.equals("xyqp");
        }else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 把结果交给WebView辅助类处理
        if (webViewHelper != null) {
            webViewHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
