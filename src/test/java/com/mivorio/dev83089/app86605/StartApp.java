/*
 * Resolves the activity class from the activity system property and falls back to
 * MivorioDashboardActivity. It creates a ServiceHost before the activity starts, then runs the
 * services the activity started. Native graphics mode lets the decor view draw into a real bitmap,
 * which is saved as PNG after the visible texts are printed.
 */
package com.mivorio.dev83089.app86605;

import android.app.Activity;
import android.content.Intent;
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

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, the host here: the launcher activity, or the one named by
 * -Dactivity=Name; runs the services it starts, prints the texts on its screen and writes the
 * screen to target/screen.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The name is resolved in the app's package, so -Dactivity=Audio10927 starts
        // ...Audio10927; an unknown name fails in Class.forName.
        String name = System.getProperty("activity", "MivorioDashboardActivity");
        Intent intent = new Intent().setClassName("com.mivorio.dev83089.app86605",
                "com.mivorio.dev83089.app86605." + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The host must exist before setup, because its constructor mounts storage and registers
        // the bindable services the activity may bind while starting.
        ServiceHost services = new ServiceHost();
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        services.run();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the laid-out decor view's size; a zero width or height makes
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    private static void printTexts(View view) {
        // Views that are not visible are skipped along with all their children, and empty texts
        // are not printed; the walk is depth-first in child order.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
