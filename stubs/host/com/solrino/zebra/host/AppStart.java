/*
 * Stand-in for an Android device (Robolectric is the host here): starts the server replacement,
 * launches the manifest's launcher activity as a first run would, agrees to the terms, and
 * writes what each screen it reaches shows to target/start/: NAME.png and NAME.txt (the visible
 * texts). Run it with: mvn -B test -Dtest=AppStart
 */
package com.solrino.zebra.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solrino.zebra.R;
import com.solrino.zebra.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Unlike a device, Robolectric runs the splash and main screens in one test, so this class starts
 * each screen itself, as the next comments show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final File out = new File("target/start");

    @Test
    public void start() throws Exception {
        LocalServer server = LocalServer.start();
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // a device has an ANDROID_ID; Robolectric's has none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0f3c9b7d2e41");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        settle(1000);
        Dialog agreement = ShadowDialog.getLatestDialog();
        record("1-splash", splash, agreement);
        agreement.findViewById(R.id.btn_agree).performClick();
        settle(500);
        // A device would open the next screen by itself; Robolectric only records the intent, so
        // the activity it names is built here, without that intent's extras.
        Activity main = Robolectric.buildActivity(Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName())
                .asSubclass(Activity.class)).setup().get();
        settle(3000);
        record("2-main-home", main, null);
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.navigation_mine);
        settle(500);
        record("3-main-mine", main, null);
        server.stop();
    }

    /**
     * Runs the main thread for the given time, so answers from the server arrive.
     */
    private static void settle(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < end) {
            // Unlike a device, Robolectric runs main-thread work only when told and keeps its own
            // clock: each pass runs what falls due in 50 ms and advances that clock.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record(String name, Activity activity, Dialog dialog) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            // A device composites the dialog's window over the activity; here the dialog is drawn
            // by hand, dimmed, then centred.
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            texts.append("-- dialog --\n");
            collectTexts(dialogRoot, texts);
        }
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Files.write(new File(out, name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
