/*
 * A runnable walk-through rather than a check: it makes no assertions and only prints what it
 * finds. It reuses SplashTest's server and wait, and it passes Splash's own intent to Main, so the
 * downloaded set arrives through the extra. It then writes the first screen's pixels. The server
 * is stopped on every exit path, including the early return.
 */
package it.calvidex.sias.meteosias;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import it.calvidex.sias.meteosias.ui.Main;
import it.calvidex.sias.meteosias.ui.Splash;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app on Robolectric, its host here, as a user does: mvn -B test -Dtest=StartApp.
 * The sample KML files are served for six slots from now on; Splash downloads them and opens
 * Main, whose forecast section is printed and drawn to target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = SplashTest.serviDati(6);
        try {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            SplashTest.attendi(splash);
            Intent intent = shadowOf(splash).getNextStartedActivity();
            // No activity was started, so the latest alert's title is printed as the reason and
            // the run ends without failing.
            if (intent == null) {
                System.out.println("Splash: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
                return;
            }
            Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Title: " + main.getTitle().toString().replace('\n', ' '));
            LinearLayout bottoni = main.findViewById(R.id.linearLayout1);
            for (int i = 0; i < bottoni.getChildCount(); i++) {
                System.out.println("Button: " + ((Button) bottoni.getChildAt(i)).getText().toString().replace('\n', ' '));
            }
            View window = main.getWindow().getDecorView();
            // The bitmap is sized to the decor view as setup laid it out; native graphics mode
            // makes the draw produce real pixels.
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            // The path is relative to the working directory, which is the project root when the
            // test runs under Maven.
            try (FileOutputStream out = new FileOutputStream("target/main.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/main.png");
        } finally {
            server.stop(0);
        }
    }
}
