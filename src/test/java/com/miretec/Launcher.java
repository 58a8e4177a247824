/*
 * Launches Millionaire and Invoker, one per test method, under Robolectric with native graphics so
 * that the decor view can be drawn into a bitmap. Each launch starts its own AdServer and stops it
 * in finally, even when building or drawing fails. The main looper is advanced in steps alongside
 * real sleeps, so that ad threads and posted work both progress. print then walks the view tree
 * depth first, one line per view.
 */
package com.miretec;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miretec.admanager.Invoker;
import com.miretec.millionaire.Millionaire;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import adserver.AdServer;

/**
 * Starts the program under Robolectric, its host here. Not a test: surefire leaves it out unless
 * it is named (README, "Starting the program"). It starts the stand-in ad server, builds the
 * activity, runs the main looper for a few seconds so that the ads arrive, prints the window's
 * views and writes target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void millionaire() throws Exception {
        launch(Millionaire.class);
    }

    @Test
    public void invoker() throws Exception {
        launch(Invoker.class);
    }

    private static void launch(Class<? extends Activity> type) throws Exception {
        AdServer server = AdServer.start();
        // the network is up: the sticky broadcast that a device sends and Robolectric does not
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        try {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // 30 steps, each a 100 ms real sleep plus 100 ms of looper time: about 3 s of each.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View decor = activity.getWindow().getDecorView();
            print(decor, "");
            // Uses the decor view's laid-out size; a width or height of 0 makes createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Relative to the working directory; FileOutputStream throws if target does not exist.
            File png = new File("target", type.getSimpleName() + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        String id = "";
        try {
            // A view with no id adds nothing; one with a resource name adds " @name".
            id = view.getId() == View.NO_ID ? "" : " @" + view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            // An id with no resource entry is shown as " #" followed by its hex value.
            id = " #" + Integer.toHexString(view.getId());
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A visible view adds nothing; otherwise the line ends in " invisible" or " gone".
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.INVISIBLE ? " invisible" : " gone";
        // For example, a TextView with id title showing Hi at 0,0, 100 by 20, prints as:
        // android.widget.TextView @title "Hi" [0,0 100x20].
        System.out.println(indent + view.getClass().getName() + id + text + " [" + view.getLeft() + "," + view.getTop()
                + " " + view.getWidth() + "x" + view.getHeight() + "]" + shown);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each child is indented two spaces more than its parent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
