/*
 * Drives the app through Robolectric from its launcher entry, as a user would, with the server
 * from AppTest answering and recording each posted body by path. Tests call launch to start the
 * launcher activity and consent to get the agreement dialog. They call next to advance the main
 * looper until a started activity appears, which is then built and set up. Every built activity is
 * kept in opened, and reap destroys the finished ones once a new one is up, as the system's back
 * stack would. Server config is changed before launch so the chain reads the new values.
 */
package com.leon.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvanor.gtbpz.AppHost;
import com.fenvanor.gtbpz.AppTest;
import com.fenvanor.gtbpz.ui.main.MainActivity;
import com.google.gson.JsonObject;
import com.leon.base.activity.GuideActivity;
import com.leon.base.activity.WebActivity;
import com.leon.base.dialog.UserAgreeDialog;
import com.leon.base.model.Guide;
import com.leon.base.utils.Const;
import com.leon.base.utils.GsonUtil;
import com.leon.base.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 1 and 2 from the manifest's launcher activity against the stand-in server: consent, the
 * splash chain to MainActivity, the agreement links, the guide, and a chain whose server is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashChainTest extends AppTest {
    /**
     * Controllers built by open since the last launch; launch clears it and reap walks it. Entries
     * are never removed, so reap's isDestroyed check is what keeps a controller from being
     * destroyed twice. It is static because the helpers are static and AdRulesTest uses them too.
     */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Test
    public void firstLaunchAsksConsentRefuseClosesAgreeRunsToHome() {
        // Baseline count, so the later checks count only the posts this test causes, whatever the
        // server already holds.
        int saved = server.posted(Const.SAVE_APP_INFO).size();
        Activity splash = launch();
        Dialog dialog = consent();
        // Refusing must finish the splash and close the dialog together.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
        // A second of looper time gives any pending step the chance to run; none may start an
        // activity, store consent or post the app info.
        AppHost.run(1_000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(SPUtils.getInstance(splash).getUserAgree());
        assertEquals(saved, server.posted(Const.SAVE_APP_INFO).size());
        // Destroys the refused splash so the second launch begins with no finishing activity left
        // over; consent was not stored, so the dialog shows again.
        reap();

        splash = launch();
        dialog = consent();
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getInstance(splash).getUserAgree());
        // Agreeing must reach MainActivity within 60 seconds of looper time and post the app info
        // exactly once on the way; posted.get(saved) is that new body, the first after the saved
        // earlier ones.
        assertTrue(next(60_000) instanceof MainActivity);
        List<JsonObject> posted = server.posted(Const.SAVE_APP_INFO);
        assertEquals(saved + 1, posted.size());
        assertEquals(splash.getPackageName(), posted.get(saved).get("packageName").getAsString());
    }

    @Test
    public void laterLaunchGoesHomeWithoutDialog() {
        // what an earlier launch's 同意 stored
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).setUserAgree(true);
        // With consent already stored, the splash must show no dialog at all and still reach
        // MainActivity.
        launch();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertTrue(next(60_000) instanceof MainActivity);
    }

    @Test
    public void consentLinksOpenTheServersAgreementPages() {
        launch();
        Dialog dialog = consent();
        // Each pair is a link label as it appears in the dialog text and the page path the server
        // serves for it; both links are read before agreeing.
        for (String[] page : new String[][]{{"用户协议", "/files/pages/user.html"}, {"隐私政策", "/files/pages/privacy.html"}}) {
            // The span is found by its exact text and clicked as if it were tapped on the dialog's
            // content view.
            link(dialog, page[0]).onClick(dialog.findViewById(R.id.tv_content));
            Activity web = next(20_000);
            assertTrue(web instanceof WebActivity);
            // The page is opened with the server's base URL plus the path, and with the label as
            // title; the path is the failure message when the title differs.
            assertEquals(server.getBaseUrl() + page[1], web.getIntent().getStringExtra("url"));
            assertEquals(page[1], page[0], web.getIntent().getStringExtra("title"));
            WebView view = web.findViewById(R.id.web_view);
            assertEquals(server.getBaseUrl() + page[1], shadowOf(view).getLastLoadedUrl());
            ViewGroup header = web.findViewById(R.id.header_view);
            assertEquals(page[0], ((TextView) header.getChildAt(1)).getText().toString());
            // While the page is up, the consent dialog must be hidden. The header's first child
            // closes the page, and once reap destroys it the dialog must show again, ready for the
            // next link.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            header.getChildAt(0).performClick();
            assertTrue(web.isFinishing());
            reap();
            assertTrue(dialog.isShowing());
        }
        // both links read: once agreed, the chain reports the double read (双点穿透)
        int reports = server.posted(Const.VPN).size();
        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(next(60_000) instanceof MainActivity);
        List<JsonObject> vpn = server.posted(Const.VPN);
        assertEquals(reports + 1, vpn.size());
        assertEquals("shuangDian", vpn.get(reports).get("type").getAsString());
    }

    @Test
    public void guideSwitchedOnIsDownloadedAndPagedIntoTheApp() throws Exception {
        // Switching guide.show on in the served config before launch makes the chain go to
        // GuideActivity instead of MainActivity.
        server.config().getAsJsonObject("guide").addProperty("show", true);
        launch();
        consent().findViewById(R.id.tv_agree).performClick();
        Activity guide = next(60_000);
        assertTrue(guide instanceof GuideActivity);
        // The guide list travels as JSON in the intent extra; the server offers three pages.
        Guide[] pages = GsonUtil.stringToObject(guide.getIntent().getStringExtra("guide_list"), Guide[].class);
        assertEquals(3, pages.length);
        for (int i = 0; i < pages.length; i++) {
            // Page i must be a byte-for-byte local copy of server file i + 1, so pages[0] matches
            // 1.png; each picture is fully downloaded by the time the guide opens.
            byte[] served = Files.readAllBytes(new File("stubs/server/files/guide/" + (i + 1) + ".png").toPath());
            assertArrayEquals(served, Files.readAllBytes(new File(pages[i].getPath()).toPath()));
            // Until the last tap, the guide stays open and the shown flag stays false; each tap on
            // the picture moves to the next page.
            assertFalse(guide.isFinishing());
            assertFalse(SPUtils.getInstance(guide).getGuideIsShow());
            guide.findViewById(R.id.guide_iv).performClick();
        }
        // The third tap stores the flag and leaves for MainActivity, which must start within five
        // seconds.
        assertTrue(SPUtils.getInstance(guide).getGuideIsShow());
        assertTrue(next(5_000) instanceof MainActivity);
    }

    @Test
    public void failedServerStillEndsTheChain() throws Exception {
        // Port 0 takes a free loopback port. The socket closes when the try ends, so the base URL
        // points at a port where nothing was listening a moment ago, and requests there fail.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Const.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort();
        }
        launch();
        Dialog dialog = consent();
        // Opening the agreement now needs the server, and it shows a loading dialog on top of the
        // consent one.
        link(dialog, "用户协议").onClick(dialog.findViewById(R.id.tv_content));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading != dialog && loading.isShowing());
        // Up to 100 steps of 200 ms, so 20 seconds of looper time, for the failed request to hide
        // the loading dialog.
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            AppHost.run(200);
        }
        assertFalse(loading.isShowing());
        // The failed request must open no page, and agreeing must still run the chain through to
        // MainActivity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(next(60_000) instanceof MainActivity);
    }

    // ---------------- host steps, shared with AdRulesTest ----------------

    /** Starts the manifest's launcher activity, as the launcher does. */
    static Activity launch() {
        // Drops the controllers of earlier launches so that reap only sees this run's activities.
        opened.clear();
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the test follows whatever activity
        // the manifest marks as launcher.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // 300 ms of looper time lets the splash show its consent dialog before consent() looks for
        // it.
        AppHost.run(300);
        return splash;
    }

    /** The consent dialog, which must be showing. */
    static Dialog consent() {
        // Fails the test unless the latest dialog is the agreement dialog and is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserAgreeDialog && dialog.isShowing());
        return dialog;
    }

    /** Runs the main looper until an activity is started, starts it and ends the finished ones. */
    static Activity next(long timeoutMillis) {
        // Checks before each 100 ms step, so an activity already queued opens without moving time;
        // a timeout of 60_000 means at most 601 checks. It returns null on timeout, which makes
        // the callers' instanceof checks fail.
        for (long t = 0; t <= timeoutMillis; t += 100) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                // The new activity is set up before reap destroys the one that finished to start
                // it, the order the system keeps.
                Activity activity = open(intent);
                reap();
                return activity;
            }
            AppHost.run(100);
        }
        return null;
    }

    /** Destroys the finished activities, as the system does. */
    static void reap() {
        for (ActivityController<? extends Activity> controller : opened) {
            // Only finishing ones are destroyed, and only once, since destroyed controllers stay
            // in the list.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    private static Activity open(Intent intent) {
        try {
            // The class comes from the intent's component name; an unknown name fails the test as
            // IllegalStateException.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume with the intent that
            // started it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ClickableSpan link(Dialog dialog, String label) {
        // The dialog's content must be Spanned text. Each ClickableSpan is matched by the text it
        // covers, which must equal the label exactly, and no match fails the test.
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(label)) {
                return span;
            }
        }
        throw new AssertionError("no link " + label);
    }
}
