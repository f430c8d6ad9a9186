/*
 * Walks the app's first launch from end to end. It starts the launcher intent, accepts the consent
 * dialog if one is shown, taps through the guide, and follows each started activity until
 * MainActivity is reached. At every stop it runs the looper, then draws the decor view to a
 * numbered PNG. A missing next activity fails the test and names the activity it stopped at.
 */
package com.fenvanor.gtbpz;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fenvanor.gtbpz.ui.main.MainActivity;
import com.leon.base.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): `mvn -q test -Dtest=AppStart`. Runs the app the way its host runs
 * it, against the stand-in server on port 8081, and follows each activity it starts; prints each
 * one reached and saves a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {

    /**
     * Numbers the screenshots in the order they were taken, for example 1-consent.png followed by
     * 2-GuideActivity.png.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = reached(AppHost.start(launch));
        AppHost.run(500);
        Dialog consent = ShadowDialog.getLatestDialog();
        // The dialog is shown only while consent has not been stored; tapping agree lets the chain
        // go on.
        if (consent != null && consent.isShowing()) {
            save("consent", consent.getWindow().getDecorView());
            consent.findViewById(com.leon.base.R.id.tv_agree).performClick();
        }
        while (!(activity instanceof MainActivity)) {
            // a new user taps through the guide's pages
            while (activity instanceof GuideActivity && !activity.isFinishing()) {
                activity.findViewById(com.leon.base.R.id.guide_iv).performClick();
            }
            Activity next = AppHost.follow(activity, 60_000);
            assertTrue("no activity after " + activity.getClass().getName(), next != null);
            activity = reached(next);
        }
        AppHost.run(3_000);
        save(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private Activity reached(Activity activity) throws Exception {
        System.out.println("activity reached: " + activity.getClass().getName());
        // One second of looper time lets the screen settle before it is drawn.
        AppHost.run(1_000);
        save(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private void save(String name, View view) throws Exception {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Files are written relative to the working directory, so they land under target/screens/
        // when the test runs from the project root.
        File file = new File("target/screens/" + (++shot) + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file.getPath());
    }
}
