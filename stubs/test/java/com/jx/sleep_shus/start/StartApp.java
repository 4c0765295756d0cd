// A start harness, not a test: brings up the bed and backend stand-ins, starts the launcher activity under Robolectric, saves its screen as target/start.png and prints its texts.
package com.jx.sleep_shus.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jx.sleep_shus.TestEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Run it (its name keeps it out of the plain test run) with
 * {@code mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 * The launcher is the activity the manifest marks MAIN/LAUNCHER.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public TestEnv env = new TestEnv();

    @Test
    public void start() throws Exception {
        env.bed();
        System.out.println("backend stand-in: " + env.backend().getBaseUrl());
        System.out.println("bed stand-in: " + TestEnv.BED_NAME + " " + TestEnv.BED_ADDRESS);

        Intent launch = TestEnv.app().getPackageManager().getLaunchIntentForPackage(TestEnv.app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        TestEnv.idle();
        System.out.println("started: " + launcher.getName());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        printTexts(screen);
    }

    /** Each TextView's text, or its hint when it has no text, in tree order. */
    private static void printTexts(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean hint = text.length() == 0;
            System.out.println("  " + view.getClass().getSimpleName() + (hint ? " hint: " + text.getHint() : ": " + text.getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
