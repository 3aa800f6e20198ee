/*
 * The start runner: Robolectric is this app's host here. It starts the API stand-in, launches InitialActivity
 * as Android would, builds each activity that the app starts, and prints the screen that it reaches.
 * Run it with: mvn -B -q test -Dtest=AppStart
 */
package stubs.host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import tj.avera.danke.AppTestBase;
import tj.avera.danke.activities.InitialActivity;
import tj.avera.danke.classes.Helpers;

import static org.robolectric.Shadows.shadowOf;

public class AppStart extends AppTestBase {

    @Test
    public void firstLaunch() throws Exception {
        print("First launch", run());
    }

    @Test
    public void returningUser() throws Exception {
        Helpers.SaveSharedPreferences(appStats, "USER_SETTING", "GLOBAL_ID", 1);
        print("Returning user", run());
    }

    // follows the activities that the app starts, from the launcher's
    Activity run() throws Exception {
        Activity activity = Robolectric.buildActivity(InitialActivity.class).setup().get();
        settle();
        Intent next;
        // Only explicit intents are followed, and an implicit one ends the walk, where Android
        // would resolve it. The earlier activity is never paused, unlike on Android.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            settle();
        }
        return activity;
    }

    static void print(String heading, Activity activity) {
        System.out.println("== " + heading + ": " + activity.getClass().getSimpleName() + " \u00ab" + activity.getTitle() + "\u00bb");
        printTexts(activity.getWindow().getDecorView());
        System.out.println();
    }

    static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
