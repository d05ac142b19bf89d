/*
 * Runs the app from its splash screen to the main menu and reports what appears, instead of
 * checking exact values. It switches the app to stub data, serves the stubs/data folder, and waits
 * for the splash to start another screen. It then starts that intent as the main menu and waits
 * for the more-apps layout to show. Finally it prints every visible non-empty text and draws the
 * window into a PNG, using native graphics mode so the drawing has real content.
 */
package com.garterix.video902;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app under Robolectric from its launcher ToySplashActivity, with the
 * stand-ins pointed at stubs/data, until it reaches the main menu; prints what the screen shows
 * and saves target/main-menu.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRunner.useStubData();
        AppRunner.serve(new File("stubs/data"));
        Activity splash = Robolectric.buildActivity(ToySplashActivity.class).setup().get();
        // The only hard failure: the splash never starts another screen.
        if (!AppRunner.idleUntil(() -> AppRunner.nextStarted(splash) != null)) {
            throw new AssertionError("the splash screen opened nothing");
        }
        // The menu is built from the intent the splash sent, so it gets the same extras.
        Activity menu = AppRunner.start(ToyMainMenuActivity.class, AppRunner.nextStarted(splash));
        // The result is not checked, so a timeout still goes on to print and save what is shown.
        AppRunner.idleUntil(() -> menu.findViewById(R.id.layoutMoreApps).getVisibility() == View.VISIBLE);
        View root = menu.getWindow().getDecorView();
        System.out.println("Reached: " + menu.getClass().getSimpleName() + " (splash finished: " + splash.isFinishing() + ")");
        printTexts(root);
        // Each side is at least 1 because createBitmap throws on a zero width or height, which a
        // view that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-menu.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument has no effect on lossless PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree, so texts inside hidden layouts are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped; the walk still descends into TextView subclasses that are also
        // ViewGroups.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
