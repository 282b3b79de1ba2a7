/*
 * Starts the stub ContentServer, launches the home activity, draws its decor view into a bitmap
 * and writes it out as a PNG; the server is stopped in finally even if drawing or writing fails.
 */
package com.fennorix.pelvivel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.ContentServer;

/** The README's start command: the app's home screen in its host, saved as target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartInHost {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer();
        server.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, known only after setup and an idle;
            // createBitmap throws if either side is zero.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The relative path resolves against the working directory, and its folder is created
            // if missing.
            File png = new File("target/home.png").getAbsoluteFile();
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen: " + png);
        } finally {
            server.stop();
        }
    }
}
