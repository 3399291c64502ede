/*
 * Hosts one web page in a WebView and picks it from intent extras: a registration URL, a home page
 * URL, an annual report URL or an event center URL. onCreate reads the extras and calls initViews,
 * which creates the WebViewHelper, registers the JavaScript bridge and sets up the edit, refresh
 * and share controls for the chosen mode before any page is loaded. In home page mode the
 * institution is loaded asynchronously, and only then does the edit button get a click handler. In
 * annual report mode the share button fetches a study clock record on the first tap and caches it
 * in a field for later taps. The page can call back into the activity through ShareBridge to share
 * a link or a poster image.
 */
package com.quanevan.tyty.qpinst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.Services;
import com.quanevan.service.common.ServiceResponse;
import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.service.social.model.JsonModelBean;
import com.quanevan.service.social.model.SShareStudyClockRecord;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;
import com.quanevan.service.social.model.eShareUrlType;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.tools.ImageTools;
import com.quanevan.tyty.common.tools.share.ShareHelper;
import com.quanevan.tyty.common.tools.share.ShareInfo;
import com.quanevan.tyty.common.ui.common.WebViewHelper;
import com.quanevan.tyty.common.ui.UrlUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ImageSaveUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import solid.ren.skinlibrary.b.h;

public class HomePagePortActivity extends BaseActivity {

    private ColorFiltImageView backButton;
    private ColorFiltImageView refreshButton;
    private ColorFiltButton editButton;
    /**
     * Holds the home page URL. When it is non-null, initViews chooses the home page controls
     * whatever other extras are set.
     */
    private String url;
    private WebViewHelper webViewHelper;
    private TextView annualTextView;
    private View container;
    /**
     * Both flags come from boolean extras that default to false, and they only control whether the
     * edit and share controls are visible.
     */
    private boolean canEdit,canShare;
    private SheetMenuControllerView shareMenuView;
    private String annualReportUrl;
    private String eventCenterUrl;
    private String userId;
    private String registerUrl;
    private String shareStudyClockRecordUrl;
    private String foreignShareUrl;
    private ColorFiltButton shareButton;
    /**
     * Stays null until shareAnnualReport gets a record with data. After that, the share button
     * reuses this record and makes no new request.
     */
    private SShareStudyClockRecord shareStudyClockRecord;
    /**
     * The page's JavaScript reaches ShareBridge under this name, as in
     * xgWebAndroid.shareLinkForAndroid(json).
     */
    private final String bridgeName = "xgWebAndroid";

    /**
     * Sets only the a_url and userId extras. With registerUrl, url and eventCenterUrl all absent,
     * onCreate and initViews both fall through to annual report mode; a_url is the configured
     * prefix followed by homePageId.
     */
    public static void start(Activity activity, String homePageId, String userId) {
        Intent intent = new Intent(activity, HomePagePortActivity.class);
        intent.putExtra("a_url", GlobalSettings.UrlKey.AnnualReportUrl + homePageId);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        setContentView(R.layout.home_page_layout_port);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        canShare = getIntent().getBooleanExtra("canShare", false);
        canEdit = getIntent().getBooleanExtra("canEdit", false);
        url = getIntent().getExtras().getString("url");
        registerUrl = getIntent().getExtras().getString("REGISTER_URL_KEY");
        annualReportUrl = getIntent().getExtras().getString("a_url");
        eventCenterUrl = getIntent().getExtras().getString("event_center_url");
        userId = getIntent().getExtras().getString("userId");
        // initViews must run before the loads below because it creates webViewHelper. The chain
        // below tests registerUrl before url, while initViews tests url first, so an intent
        // carrying both loads the registration page with the home page controls.
        initViews();
        //初始化页面加载
        if (registerUrl != null) {//注册页面
            webViewHelper.loadUrl(normalizeUrl(registerUrl));
            setLoadFailureHandler();
        } else if (url != null) {//首页
            webViewHelper.loadUrl(normalizeUrl(url));
            setLoadFailureHandler();
        } else if (annualReportUrl != null) {
            // For internal URLs, the user id, institution id and session token are added as query
            // parameters. Each is joined with "&", so they extend the query string already in the
            // URL.
            if (UrlUtils.isInternalUrl(annualReportUrl)) {
                annualReportUrl += "&userId=" + userId + "&instId=" + AppGlobals.user.institution.id + "&token=" + GlobalSettings.userSession.user.token;
            }
            // Annual report mode sets no load-failure dialog. Instead it calls the page's music()
            // function once loading finishes.
            webViewHelper.setOnPageFinishedListener(this::playMusic);
            webViewHelper.loadUrl(annualReportUrl);
        } else if (!TextUtils.isEmpty(eventCenterUrl)) {
            webViewHelper.loadUrl(eventCenterUrl);
            setLoadFailureHandler();
        }

    }

    private void playMusic(){
        // Loading a javascript: URL runs the script inside the current page instead of navigating
        // away from it.
        webViewHelper.getWebView().loadUrl("javascript:music()");
    }
    private void setLoadFailureHandler() {
        // Any load failure shows the dialog, whatever the error code or description.
        webViewHelper.setLoadFailureListener(new WebViewHelper.LoadFailureListener() {
            @Override
            public void onLoadFailed(int errorCode, String description) {
                showLoadFailedDialog();
            }
        });
    }

    private void showLoadFailedDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessageText(h.c(R.string.description_bqnfwdymccl));
        addDialog(dialog);
        // The dialog's only button finishes the activity, so a page that failed to load cannot be
        // retried from here.
        dialog.setPositiveButton(h.c(R.string.dl_ok),new ConfirmDialog.DialogClickListener(){

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dialog.show();
    }
    private void initViews() {
        container = findView(R.id.container);
        backButton = (ColorFiltImageView) findViewById(R.id.back_btn);
        // The helper is built from the layout ids, and the bridge is registered right after it. An
        // interface added with addJavascriptInterface only becomes visible to pages loaded
        // afterwards, so it must be in place before onCreate loads the first page.
        webViewHelper = new WebViewHelper(activity, R.id.homepage_webview_layout, R.id.homepage_webview);
        initWebBridge();
        setBackClickListener();
        editButton = (ColorFiltButton) findViewById(R.id.edit_home_navigation);
        shareMenuView = (SheetMenuControllerView) findView(R.id.homepage_share);
        if (url != null) {//首页
            refreshButton = (ColorFiltImageView) findViewById(R.id.refresh_btn);
            // The edit button is visible only to a user who is an admin or owner, is not a
            // visitor, and whose caller passed canEdit.
            editButton.setVisibility(((AppGlobals.user.isAdmin() || AppGlobals.user.isOwner())&& !AppGlobals.user.isVisitor() && canEdit) ? View.VISIBLE : View.GONE);
            shareMenuView.setVisibility(canShare?View.VISIBLE:View.GONE);
            shareMenuView.setText(h.c(R.string.button_f_xiang));
            showShareMenu(shareMenuView);
            // The global home-share-hidden setting overrides canShare and hides the share menu
            // even when sharing was requested.
            if(AppGlobals.isHomeShareHidden()){
                shareMenuView.setVisibility(View.GONE);
            }
            setRefreshClickListener();
            // Until the institution finishes loading, the edit button has no click handler, so
            // tapping it does nothing.
            getAndShowEditButton();
            if(UrlUtils.isInternalUrl(url)){
                // A long press on an internal home page saves an image. Returning false leaves the
                // long click unconsumed, so the WebView's own long-press handling still runs.
                webViewHelper.getWebView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ImageSaveUtils.saveImage(HomePagePortActivity.this,h.c(R.string.message_tst_save_success),
                                h.c(R.string.message_tst_save_failed));
                        return false;
                    }
                });
            }
        } else if(!TextUtils.isEmpty(eventCenterUrl)){
            annualTextView = (TextView) findView(R.id.annual_tv);
            annualTextView.setVisibility(View.VISIBLE);
            editButton.setVisibility(canEdit?View.VISIBLE:View.GONE);
            shareMenuView.setVisibility(canShare?View.VISIBLE:View.GONE);
            annualTextView.setText(h.c(R.string.button_move_center));
        } else if (registerUrl != null){//注册
            editButton.setVisibility(canEdit?View.VISIBLE:View.GONE);
            shareMenuView.setVisibility(canShare?View.VISIBLE:View.GONE);
        } else {
            // This is annual report mode. The header container is hidden, and only the share
            // button's visibility is decided, by the global annual-share setting.
            container.setVisibility(View.GONE);
            initAnnualReport();
            initShareButton(!AppGlobals.isAnnualShareHidden());
        }
    }

    private void initAnnualReport() {
        annualTextView = (TextView) findView(R.id.annual_tv);
        // The title text is set but the view is then hidden.
        annualTextView.setText(AppGlobals.user.annualReport.title);
        annualTextView.setVisibility(View.GONE);
    }

    private void initShareButton(boolean show) {
        shareButton = (ColorFiltButton) findView(R.id.share_btn);
        shareButton.setVisibility(show ? View.VISIBLE : View.GONE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap fetches the record and shares it in the callback. Later taps build
                // the same ShareInfo from the cached record at once.
                if (shareStudyClockRecord == null) {
                    shareAnnualReport();
                } else {
                    ShareInfo info = new ShareInfo(shareStudyClockRecord.id, null, eShareUrlType.annual_report_share,
                            shareStudyClockRecord.title, shareStudyClockRecord.description, shareStudyClockRecord.snapshotUrl, false);
                    ShareHelper.share(getActivity(), info);
                }
            }
        });
    }

    private void showShareMenu(SheetMenuControllerView shareView) {
        // Builds an action sheet anchored to shareView. The home page item is always present, and
        // a second item is added only when registration is not hidden globally.
        ActionSheet.ActionSheetBuilder shareBuilder = new ActionSheet.ActionSheetBuilder()
                .attachTo(this, shareView)
                .setTitle(h.c(R.string.title_f_xiang))
                .setWidth(180)
                .addItem(h.c(R.string.button_fxzy), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareInfo shareInfo = new ShareInfo(AppGlobals.user.institution.id,null,eShareUrlType.home_page_share,
                                AppGlobals.user.institution.title,AppGlobals.user.institution.desc,AppGlobals.user.institution.logoUrl,false);
                        ShareHelper.share(getActivity(), shareInfo);
                    }
                });
        if(!AppGlobals.isRegistrationHidden()){
            shareBuilder.addItem(h.c(R.string.button_fxbmy), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The registration share title is a string resource and the institution title
                    // joined by "•".
                    ShareInfo shareInfo = new ShareInfo(AppGlobals.user.institution.id,null,eShareUrlType.registration_share,
                            String.format("%s•%s",h.c(R.string.description_lxwm),AppGlobals.user.institution.title),AppGlobals.user.institution.desc,AppGlobals.user.institution.logoUrl,false);
                    ShareHelper.share(getActivity(), shareInfo);
                }
            });
        }
        shareBuilder.setStyle(LSSheetMenu.STYLE_DEFAULT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webViewHelper.destroy();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes back through the WebView's history first and only leaves the
        // activity once there is no history left. The header back button does the same but calls
        // finish().
        if (webViewHelper.canGoBack()) {
            webViewHelper.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void setBackClickListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webViewHelper.canGoBack()) {
                    webViewHelper.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void setRefreshClickListener() {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webViewHelper.reload();
            }
        });
    }

    private void getAndShowEditButton() {
        // The edit handler is set only when ResponseChecker.check accepts the result. If the load
        // fails, the button keeps no handler for the life of the activity.
        AppGlobals.user.loadInstitution(new ServiceCallback<ServiceResponse>() {
            @Override
            public void onFinish(ServiceResponse result, Exception e) {
                if (ResponseChecker.check(HomePagePortActivity.this, result, e,h.c(R.string.description_hqjgxx))) {
                    setEditClickListener();
                }
            }
        });
    }

    private void setEditClickListener() {
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are blocked at once so a quick second tap cannot open another dialog or
                // toast. Clicking is restored by the dialog's positive button, or straight after
                // the toast.
                editButton.setClickable(false);
                // The dialog appears only when the institution has a webPopupMessage. Otherwise a
                // toast is shown instead.
                if (!TextUtils.isEmpty(AppGlobals.user.institution.webPopupMessage)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.setTitleText(h.c(R.string.title_rhbjsjgw))
                            .setMessageText(AppGlobals.user.institution.webPopupMessage)
                            .setTipText(h.c(R.string.title_ctxjglykj));

                    confirmDialog.setPositiveButton(h.c(R.string.button_wzdl), new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onClick(View view) {
                            editButton.setClickable(true);
                        }
                    });
                    confirmDialog.show();
                } else {
                    ToastUtils.makeText(getActivity(),
                            h.c(R.string.message_tst_no_edit_remind),
                            Toast.LENGTH_SHORT
                    ).show();
                    editButton.setClickable(true);
                }

            }
        });
    }

    private void shareAnnualReport() {
        showLoading();
        Services.studyClock.fetchShareStudyClockRecord(userId, "0", new ServiceCallback<ShareStudyClockRecordResponse>() {
            @Override
            public void onFinish(ShareStudyClockRecordResponse studyClockRecordResponse, Exception e) {
                // The loading indicator is hidden first, whatever the outcome, so a failed request
                // does not leave it showing.
                hideLoading();
                if (ResponseChecker.checkResult(getActivity(), studyClockRecordResponse, e)) {
                    // If dataInfo is null, nothing is shared and the cached record stays null, so
                    // the next tap fetches again.
                    if (studyClockRecordResponse.dataInfo != null) {
                        shareStudyClockRecord = studyClockRecordResponse.dataInfo;
                        shareStudyClockRecordUrl = appendAccessToken(GlobalSettings.UrlKey.ShareStudyClockRecordUrl, studyClockRecordResponse.url);
                        foreignShareUrl = appendAccessToken(GlobalSettings.UrlKey.ShareStudyClockRecordForiegnUrl, studyClockRecordResponse.url);
                        ShareInfo info = new ShareInfo(shareStudyClockRecord.id, null, eShareUrlType.annual_report_share,
                                shareStudyClockRecord.title, shareStudyClockRecord.description, shareStudyClockRecord.snapshotUrl, false);

                        ShareHelper.share(getActivity(), info);
                    }

                }
            }
        });
    }

    /**
     * The result is key followed by url, with "&at=" and the current access token added. For key
     * "K", url "r?id=5" and token "T", it returns "Kr?id=5&at=T".
     */
    private String appendAccessToken(String key, String url) {
        url = key + url;
        url += "&at=" + AppGlobals.getAccessToken();
        return url;
    }

    private static String normalizeUrl(String url) {

        url = url.trim();

        if (url.startsWith("www.")) {
            url = "http://" + url;
        } else if (url.startsWith("ftp.")) {
            url = "ftp://" + url;
        }

        boolean containsPeriod = url.contains(".");
        boolean isIpAddress = TextUtils.isDigitsOnly(url.replace(".", ""))
                && (url.replace(".", "").length() >= 4)
                && url.contains(".");
        boolean aboutUrl = url.contains("about:");

        boolean validUrl = url.startsWith("ftp://")
                || url.startsWith("http://")
                || url.startsWith("file://")
                || url.startsWith("https://")
                || isIpAddress;

        // A URL containing "about:" is never treated as a search, even without a period.
        boolean isSearch = (url.contains(" ") || !containsPeriod) && !aboutUrl;

        if (isIpAddress && (!url.startsWith("http://") || !url.startsWith("https://"))) {
            url = "http://" + url;
        }

        if (isSearch) {
            try {
                // Every Java platform must support UTF-8, so the catch only satisfies the checked
                // signature. Encoding turns "hello world" into "hello+world".
                url = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Search text is placed in a fixed search engine query URL, and "ie=UTF-8" matches the
            // encoding used above.
            url = "http://www.baidu.com/s?wd=" + url + "&ie=UTF-8";

        } else if (!validUrl) {
            url = "http://" + url;
        }

        return url;
    }



    private void initWebBridge() {
        webViewHelper.addJavascriptInterface(new ShareBridge((new ShareBridge.ShareCallback() {

            @Override
            public void onShareLink(String shareLink) {
                // Empty strings are ignored. Otherwise the JSON is parsed into JsonModelBean, and
                // its title, content, image URL and link are passed to ShareHelper.shareLink.
                if (!TextUtils.isEmpty(shareLink)) {
                    JsonModelBean bean = JsonUtils.fromJson(shareLink,
                            JsonModelBean.class);
                    ShareHelper.shareLink(getActivity(), bean.shareTitle,
                            bean.shareContent, bean.shareImgUrl,
                            bean.shareLink);
                }
            }

            @Override
            public void onSharePoster(String fileUrl) {
                showLoading();
                // The image at fileUrl is converted to a bitmap and saved as a PNG under the share
                // image directory. The file is named by the current time in milliseconds so each
                // save gets a new name.
                String bitmapPath = FileUtils.saveBitmap(ImageTools.toBitmap(fileUrl),
                        AppGlobals.app.shareImageDir + System.currentTimeMillis()
                                + ".png");
                hideLoading();
                // The poster is shared only when saving returned a non-empty path.
                if (!TextUtils.isEmpty(bitmapPath)) {
                    ShareInfo shareInfo = new ShareInfo(bitmapPath);
                    ShareHelper.share(getActivity(), shareInfo);
                }
            }
        })), bridgeName);
    }

    static class ShareBridge {

        private final ShareCallback callback;

        ShareBridge(ShareCallback callback) {
            this.callback = callback;
        }

        @JavascriptInterface
        public void shareLinkForAndroid(String jsonStr) {
            // The JSON string is passed to the callback unchanged, and all parsing and checks
            // happen in the activity.
            callback.onShareLink(jsonStr);
        }

        @JavascriptInterface
        public void sharePosterForAndroid(String fileUrl) {
            callback.onSharePoster(fileUrl);
        }

        interface ShareCallback {

            void onShareLink(String jsonStr);

            void onSharePoster(String fileUrl);
        }
    }

}
