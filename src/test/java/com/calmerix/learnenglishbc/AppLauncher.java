/*
 * Plays the host's part around the app: it builds each activity from the intent that started it
 * and runs the main looper in 50 ms steps, creating and starting every service the app asks for.
 * It follows the first activity intent with a component that appears. A screen is printed and
 * captured after at most 5 s of simulated time, or 35 s when nothing new opened. Taps come off one
 * queue, one for each settled screen that has a list. The loop ends when a screen opens nothing
 * more, and the media server stops in finally.
 */
package com.calmerix.learnenglishbc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.MediaServer;

/**
 * Starts the app as Android would, in Robolectric (its host), with the stand-in media server
 * serving src/test/resources/media on port 80: the manifest's launcher activity first, then each
 * screen the app opens. For each screen it prints the visible texts and saves a PNG under
 * target/screens/. -Dtap=0,3 taps list row 0 on the first screen with a list, row 3 on the next.
 * Run: mvn -q test -Dtest=AppLauncher -Dtap=0,0
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by class name, so a later start of the same service goes to the instance already
     * created, as on a device.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Test
    public void start() throws Exception {
        MediaServer server = new MediaServer(new File("src/test/resources/media"), 80);
        server.start();
        // The host's part: Robolectric plays no audio, it only needs each source's duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        Deque<Integer> taps = new ArrayDeque<>();
        // "0,3" gives taps 0 then 3. Blank parts are skipped, so no property means no taps, and a
        // non-number throws NumberFormatException.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                taps.add(Integer.parseInt(tap.trim()));
            }
        }
        try {
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (int screen = 1; next != null; screen++) {
                // Built with the very intent, so its extras reach onCreate; setup() takes the
                // activity through create, start and resume.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                // 100 steps are 5 s of looper time; only if nothing opened do 600 more (30 s)
                // follow, which gives downloads time before the capture.
                next = run(activity, 100);
                if (next == null) {
                    run(activity, 600);
                }
                show(activity, screen);
                ListView list = find(activity.getWindow().getDecorView(), ListView.class);
                // Only a screen that opened nothing by itself is tapped.
                if (next == null && list != null && !taps.isEmpty()) {
                    int row = taps.poll();
                    // getChildAt counts visible children only, e.g. row 5 with row 2 first on
                    // screen is child 3.
                    View child = list.getChildAt(row - list.getFirstVisiblePosition());
                    System.out.println("tap row " + row);
                    // performItemClick returns false when the list has no item listener, and then
                    // the row's own click handler is tried.
                    if (!list.performItemClick(child, row, list.getItemIdAtPosition(row))) {
                        child.performClick();
                    }
                    // When the tap opens nothing either, next stays null and the loop ends.
                    next = run(activity, 100);
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the app run for steps of 50 ms, as the host starting the services it asks for. */
    private Intent run(Activity activity, int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            Intent service;
            // Drains every service start queued so far before the looper moves on; startCommand
            // gets the step number as its start id.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                String name = service.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(
                            Class.forName(name).asSubclass(Service.class), service).create());
                }
                services.get(name).withIntent(service).startCommand(0, i);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Gives worker threads, such as downloads, real time to progress between looper steps.
            Thread.sleep(5);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents without a component, such as a view intent for a URL, are consumed without
            // being followed.
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName());
        printTexts(root);
        // Drawn at the decor view's laid-out size; NATIVE graphics mode is what gives real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so none of those texts are printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
