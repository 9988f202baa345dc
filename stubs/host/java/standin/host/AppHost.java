/*
 * A stand-in for the device: runs the app under Robolectric as a person would start it, from its
 * launcher activity through the intro to the main screen and its five tabs, against the stand-in
 * backend and keystore. Each screen's visible texts (and those of a dialog over it) are printed and
 * a PNG of it is saved in target/screens.
 * Started by the README's start command (mvn test -Dtest=AppHost), never by the test run.
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.swacity.R;
import de.zenletor.smartcity.activities.IntroActivity;
import de.zenletor.smartcity.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.StandInBackend;
import standin.keystore.StandInKeyStore;

/**
 * Drives the app under Robolectric from a launcher intent through the intro pages into the
 * activity the last page starts, then taps the bottom-bar tabs; after each step show() prints the
 * window's visible texts, and those of a showing dialog whose context unwraps to that activity,
 * then saves a numbered PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static StandInBackend backend;
    private int screen = 0;

    @BeforeClass
    public static void startBackend() throws Exception {
        StandInKeyStore.install();
        backend = StandInBackend.start(Integer.getInteger("standin.port", 0));
        System.setProperty("lunamas.baseUrl", "http://localhost:" + backend.port());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
        show(intro, "intro, page 1");
        tap(intro, R.id.intro_first_page_next_btn, "intro, page 2");
        tap(intro, R.id.intro_second_page_next_btn, "intro, page 3");
        tap(intro, R.id.intro_third_page_next_btn, "intro, page 4");
        intro.findViewById(R.id.intro_last_page_start_btn).performClick();
        idle();
        final Intent next = shadowOf(intro).getNextStartedActivity();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        show(main, "main screen, news");
        tap(main, R.id.bottombar_event_container, "events");
        tap(main, R.id.bottombar_location_container, "locations");
        tap(main, R.id.bottombar_user_container, "bonus");
        tap(main, R.id.bottombar_more_container, "more");
    }

    /**
     * Runs the paused main looper through 2 seconds of fake time in 100 ms steps, with 50 ms real
     * sleeps between them, where a device would run its looper in real time.
     */
    private static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void tap(final Activity activity, final int id, final String name) throws Exception {
        activity.findViewById(id).performClick();
        show(activity, name);
    }

    private void show(final Activity activity, final String name) throws Exception {
        idle();
        final View root = activity.getWindow().getDecorView();
        screen++;
        System.out.println("=== screen " + screen + ": " + name);
        printTexts(root);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog != null ? dialog.getContext() : null;
        while (owner instanceof ContextWrapper && owner != activity) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (owner == activity && dialog.isShowing()) {
            System.out.println("    dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        final File dir = new File("target/screens");
        dir.mkdirs();
        final File file = new File(dir, String.format("%02d-%s.png", screen, name.replaceAll("[^a-z0-9]+", "-")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    (saved " + file.getPath() + ")");
    }

    private static void printTexts(final View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
