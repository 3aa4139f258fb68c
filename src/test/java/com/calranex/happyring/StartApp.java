/*
 * Runs the whole app on the host: downloads are started, the logo screen is built, and the main
 * looper is advanced two seconds. MainActivity is then launched from the intent the logo screen
 * started, so the idle step has to come before that launch. Once the recommended list holds rows,
 * the test prints every visible, non-empty text in the home fragment's view tree. It then draws
 * the window's decor view into target/start.png.
 */
package com.calranex.happyring;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calranex.happyring.activity.LogoActivity;
import com.calranex.happyring.activity.MainActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app on Robolectric as its host, against the stand-in ring server.
 * Not part of the test run; start it with mvn -B -q test -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends HostTest {

    @Test
    public void start() throws IOException {
        // Called before either activity is built, so it is already in effect when the logo screen
        // starts.
        startDownloads();
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // This moves the main looper's clock forward two seconds; getNextStartedActivity on the
        // next line expects the logo screen to have started another activity by then.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(logo).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView list = (ListView) main.findViewById(R.id.home_recommended_list);
        // Both conditions are needed: an adapter alone can still be empty, while more than two
        // laid-out children means real rows are on screen before the texts are printed and the
        // window is drawn.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);

        View home = main.getSupportFragmentManager().findFragmentByTag("home").getView();
        System.out.println("Home tab:");
        printTexts(home);

        View window = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, at four bytes per pixel; the class's
        // NATIVE graphics mode is what makes draw() put real pixels into it.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // try-with-resources closes the stream even when compress fails, and the image is written
        // under target in the working directory.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * Walks the tree depth first, and a view that isn't shown ends its whole branch. Each
     * non-empty TextView, Buttons included, is printed with a two-space indent.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
