/*
 * Boots the app end to end under Robolectric against a local shop server and saves what each
 * screen looked like. Three base-address settings and a storefront token point the app at the
 * server. The test then follows the launch intent, opening each activity the app starts until one
 * with a tab bar appears. Each opened screen is drawn, saved as a numbered PNG and has its visible
 * texts printed.
 */
package com.belrito;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import shopserver.ShopServer;

/**
 * The app's start, run with: mvn -B -q test -Dtest=AppStart
 * Starts the stand-in shop server, launches the manifest's launcher as Android would, runs the
 * main looper until startup has opened the main screen, and writes each screen it showed to
 * target/screens/ as a PNG with its visible texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Shared by the class: started once before its tests and stopped after them.
     */
    private static ShopServer shop;
    /**
     * Numbers the PNG files in the order the screens were shown.
     */
    private int screens;

    @BeforeClass
    public static void startServer() throws Exception {
        shop = ShopServer.start();
        for (String setting : new String[]{"backend.basePath", "shop.baseUrl", "outside.baseUrl"}) {
            System.setProperty(setting, shop.url());
        }
        System.setProperty("shop.storefrontToken", "belrito-storefront-token");
    }

    @AfterClass
    public static void stopServer() {
        shop.stop();
    }

    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity screen = open(intent);
        // Startup's requests answer on other threads; each screen it starts is opened in turn.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            // Idling runs whatever callbacks startup's requests have posted to the main thread so
            // far.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric only records started activities, so each one must be taken from the
            // queue and built here.
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
                // The tab bar marks the main screen and ends the wait. Without it, the loop runs
                // the full thirty seconds and the last screen opened is the one shown.
                if (screen.findViewById(R.id.tabBar) != null) {
                    break;
                }
            }
            Thread.sleep(50);
        }
        // Twenty more idle rounds of 50 ms, about one second, let the main screen's own loads
        // settle before it is captured.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        show(screen);
    }

    private Activity open(Intent intent) throws Exception {
        // The intent names its activity class, so the class is loaded by name. asSubclass fails at
        // once if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so its views exist before
        // drawing.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        show(activity);
        return activity;
    }

    /** Writes the screen to a PNG and prints the texts it shows. */
    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Exact specs at the display size give the decor view a definite size; without measure and
        // layout it would draw at zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The pre-increment numbers files from 1, so the names follow the order in which screens
        // were shown.
        File file = new File("target/screens", ++screens + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Only shown, non-empty text views print, visited depth first in child order, so hidden or
        // blank labels stay out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
