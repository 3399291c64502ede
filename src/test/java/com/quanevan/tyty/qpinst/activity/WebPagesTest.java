/*
 * Tests for the web-backed screens under Robolectric. Each screen is started through its own
 * launcher from a built MainActivity, or directly from an Intent, and is then built from the
 * recorded Intent. The screens hold a wrapper WebView, and systemView unwraps it to the platform
 * WebView. Through that view the Robolectric shadow reports the last loaded URL, takes pushed
 * history entries and counts go-back calls. Back buttons go back through page history first and
 * finish the activity when there is none.
 */
package com.quanevan.tyty.qpinst.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.common.global.GlobalSettings;
import com.quanevan.tyty.common.app.AppGlobals;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;
import com.quanevan.tyty.qpinst.activity.main.MainActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The web screens: a titled web page, the annual report (shared through the system chooser) and
 * the DIM portal, each loading its address and closing with its back button.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static <T extends Activity> T next(Activity host, Class<T> type) {
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * The cast holds only while the wrapper's getView returns a platform WebView, as it does in
     * this test setup.
     */
    private static android.webkit.WebView systemView(Activity activity, int webViewId) {
        WebView webView = activity.findViewById(webViewId);
        return (android.webkit.WebView) webView.getView();
    }

    private static String loadedUrl(Activity activity, int webViewId) {
        return Shadows.shadowOf(systemView(activity, webViewId)).getLastLoadedUrl();
    }

    @Test
    public void webPageShowsTitleAndUrl() {
        MainActivity main = startMain();
        WebViewActivity.Launcher.startWithTitle(main, "https://example.com/help", "Feedback");
        WebViewActivity web = next(main, WebViewActivity.class);
        assertEquals("Feedback", ((TextView) web.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("https://example.com/help", loadedUrl(web, R.id.contentWebview));
        // Two history entries give the page somewhere to go back to. The first back click calls
        // goBack once and keeps the activity open, and the second finishes it.
        Shadows.shadowOf(systemView(web, R.id.contentWebview)).pushEntryToHistory("https://example.com/help");
        Shadows.shadowOf(systemView(web, R.id.contentWebview)).pushEntryToHistory("https://example.com/help/page2");
        web.findViewById(R.id.backBtn).performClick();
        assertFalse(web.isFinishing());
        assertEquals(1, Shadows.shadowOf(systemView(web, R.id.contentWebview)).getGoBackInvocations());
        web.findViewById(R.id.backBtn).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void annualReportLoadsAndShares() {
        MainActivity main = startMain();
        String userId = AppGlobals.user.profile.userId;
        // The same id is passed as both arguments. The report URL therefore starts with
        // AnnualReportUrl, the id, "&userId=" and the id again, and ends with the session token.
        HomePagePortActivity.start(main, userId, userId);
        HomePagePortActivity report = next(main, HomePagePortActivity.class);
        String url = loadedUrl(report, R.id.homepage_webview);
        assertTrue(url, url.startsWith(GlobalSettings.UrlKey.AnnualReportUrl + userId + "&userId=" + userId));
        assertTrue(url, url.endsWith("&token=" + GlobalSettings.userSession.user.token));

        report.findViewById(R.id.share_btn).performClick();
        ShadowLooper.idleMainLooper();
        // Sharing starts the system chooser. The Intent being shared is carried in EXTRA_INTENT,
        // and its text holds the annual report share path.
        Intent chooser = Shadows.shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/share/annual_report_share?id="));
    }

    @Test
    public void homePageOffersShareMenuAndEditToAdmins() {
        Intent intent = new Intent(startMain(), HomePagePortActivity.class)
                .putExtra("url", "tyty.quanevan.com/home/1001").putExtra("canShare", true).putExtra("canEdit", true);
        HomePagePortActivity home = Robolectric.buildActivity(HomePagePortActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("http://tyty.quanevan.com/home/1001", loadedUrl(home, R.id.homepage_webview));

        // With canShare set, the share sheet pops up on start. Only its TextView children are
        // collected, so any other child views are ignored.
        ViewGroup sheet = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (sheet.getChildAt(i) instanceof TextView) {
                items.add(((TextView) sheet.getChildAt(i)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("Share home page", "Share registration page"), items);
        // The first item shares the home page, with the id taken from the url's last path segment.
        sheet.getChildAt(0).performClick();
        Intent send = Shadows.shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/share/home_page_share?id=1001"));

        View edit = home.findViewById(R.id.edit_home_navigation);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // The edit click shows a notice dialog and makes the edit view unclickable while the
        // notice is up.
        edit.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertFalse(edit.isClickable());
    }

    @Test
    public void dimPortalLoadsAndOffersExitOnError() {
        MainActivity main = startMain();
        DIMActivity.start(main);
        DIMActivity dim = next(main, DIMActivity.class);
        // The portal URL joins the from marker, the session token and the start-up server as the
        // domain.
        assertEquals("https://portal.example?from=_lskj_dim_&token=" + GlobalSettings.userSession.user.token
                + "&domain=" + GlobalSettings.serverConfig.getStartUpServer(), loadedUrl(dim, R.id.custom_webview));

        android.webkit.WebView view = systemView(dim, R.id.custom_webview);
        // Calls the registered client's onReceivedError directly with -2, the platform's
        // host-lookup error code. The error dialog then shows, and the back button still finishes
        // the screen.
        Shadows.shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "https://portal.example");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dim.findViewById(R.id.back_btn).performClick();
        assertTrue(dim.isFinishing());
    }
}
