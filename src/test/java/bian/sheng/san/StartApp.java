/*
 * Runs launch() from AppTestCase and idles the main looper so posted work settles. It then prints
 * the ad settings and the texts on screen, lays out and draws the decor view at its current size
 * into an ARGB bitmap, and writes that bitmap as a PNG. The fixed qualifiers give a 360x640dp
 * xhdpi window, and native graphics mode makes the drawing produce real pixels.
 */
package bian.sheng.san;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import bian.sheng.san.ad.AdConfig;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start on the Robolectric host (see README): the launcher intent, the splash screen,
 * then the main screen, printed and saved as target/main-screen.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        System.out.println("== ad configuration: app id " + AdConfig.getAdAppId() + ", splash code "
                + AdConfig.getSplashCodeId() + ", ads " + (AdConfig.adDisable ? "disabled" : "enabled"));
        // Idling runs posted layout and callback work first, so the printed texts and the drawing
        // reflect the settled screen.
        ShadowLooper.idleMainLooper();
        View decor = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName() + " shows:\n" + shownTexts(decor));
        int w = decor.getWidth();
        int h = decor.getHeight();
        // EXACTLY specs at the current width and height force a full measure and layout pass
        // before drawing; at xhdpi a 360x640dp window is 720x1280 pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first, so any transparent part of the window shows as white in the
        // PNG.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        // The target directory must exist relative to the working directory or the stream cannot
        // open; a false result from compress fails the assert.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("== screenshot: target/main-screen.png");
    }
}
