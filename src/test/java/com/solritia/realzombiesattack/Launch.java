/*
 * Runs the app from its manifest launcher as far as it goes, without asserting anything. Each
 * activity is built and set up, the looper is run for six seconds so that timed hand-offs fire,
 * and the next started intent, if any, is followed. When no activity starts another, the last
 * one's window is drawn into a bitmap and saved as a PNG. Native graphics mode makes the drawing
 * produce real pixels.
 */
package com.solritia.realzombiesattack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): runs the manifest's launcher under Robolectric, follows each activity
 * that one starts to the next, and writes a PNG of the screen it ends on. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("opened " + activity.getClass().getSimpleName());
            // Six seconds is longer than the five-second wait that SplashScreenTest shows the
            // splash may use with no ad.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // getNextStartedActivity returns null when nothing was started, which ends the walk on
            // the current activity.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's size after setup's layout pass, with 32-bit ARGB pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }
}
