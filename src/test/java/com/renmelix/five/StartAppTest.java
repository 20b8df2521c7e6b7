/*
 * Starts StartUp with the launcher intent that the package manager gives for this app, then
 * catches the activity the splash starts next with Robo.waitForStarted, which moves the looper on
 * in step with real time. It checks that this is Welcome, that at least 3 s passed since the
 * splash's startTime and that the MobclickAgent log holds a StartUpTime event, then builds Welcome
 * from that intent. save renders an activity's whole window into a PNG file; GameTest uses it too.
 */
package com.renmelix.five;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the launcher does and runs it on into Welcome, saving a picture of each
 * screen under target/screens (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherIntentRunsSplashIntoWelcome() throws Exception {
        Robo.reset();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renmelix.five");
        StartUp splash = Robolectric.buildActivity(StartUp.class, launch).setup().get();
        save(splash, "splash");

        // Allows up to 20 s of real time, so the splash's own delay and threads can finish.
        Intent next = Robo.waitForStarted(splash, 20000);
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
        assertTrue("no sooner than 3 s", Robo.elapsedSince(splash.startTime) >= 3000);
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("StartUpTime"));

        Welcome welcome = Robolectric.buildActivity(Welcome.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(((TextView) welcome.findViewById(R.id.app_version)).getText().toString().endsWith("1.0"));
        save(welcome, "welcome");
    }

    static void save(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The window must already be laid out, since createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        // PNG is lossless, so the quality argument has no effect; a file of the same name is
        // overwritten.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
