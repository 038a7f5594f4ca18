/*
 * Runs the app under Robolectric as a user would start it, then pictures where it lands. launch
 * opens the activity behind the package's launch intent, then opens every activity each one
 * starts, in turn, until none is started, and returns the last one. The test draws that screen's
 * decor view into target/screen.png and prints the activity's class name.
 */
package com.torlarex.Jeweled.Peacock.Photo.Frame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/** Starts the app in Robolectric, its host here, and pictures the screen it lands on. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so any explicit intent can be opened this
        // way.
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity activity = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // An activity that starts another and finishes is passed through, so the caller gets the
        // screen that stays.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = open(next);
        }
        return activity;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
        System.out.println("The app shows " + activity.getClass().getSimpleName() + ": target/screen.png");
    }
}
