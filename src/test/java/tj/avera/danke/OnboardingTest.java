/*
 * Walks through the first launch: InitialActivity shows a logo, five slides, and a gender and age
 * form, then starts MainActivity. Online, completing the form creates a profile whose id is saved
 * in preferences. Offline, the answers are kept in preferences with an id of 0. A missing gender
 * or age raises an alert and keeps the activity open.
 */
package tj.avera.danke;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import tj.avera.danke.activities.InitialActivity;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingTest extends AppTestBase {

    /**
     * The alert message shown when the form is incomplete.
     */
    static final String UNANSWERED = "Пожалуйста, заполните все поля!";

    @Test
    public void firstLaunchCreatesTheProfileAndOpensTheMainScreen() {
        InitialActivity initial = toForm();
        answer(initial, R.id.initial_radio_female, "25-34");
        // A nonzero global id shows the profile was created online.
        assertNotEquals(0, Helpers.LoadSharedIntPreferences(appStats, "USER_SETTING", "GLOBAL_ID"));
        assertMainStarted(initial);
        // Launching the main screen loaded the catalogue's four groups.
        assertEquals(4, appStats.categoryGroupsList.size());
    }

    @Test
    public void firstLaunchOfflineKeepsTheAnswersLocally() {
        setOffline();
        InitialActivity initial = toForm();
        answer(initial, R.id.initial_radio_male, "18-24");
        assertEquals("18-24", Helpers.LoadSharedStringPreferences(appStats, "USER_SETTING", "AGE_GROUP"));
        // Choosing male is stored as "m".
        assertEquals("m", Helpers.LoadSharedStringPreferences(appStats, "USER_SETTING", "GENDER"));
        assertEquals(0, Helpers.LoadSharedIntPreferences(appStats, "USER_SETTING", "GLOBAL_ID"));
        assertMainStarted(initial);
    }

    @Test
    public void anUnansweredGenderOrAgeIsRefused() {
        InitialActivity initial = toForm();
        // A gender id of 0 leaves both radio buttons unchecked.
        answer(initial, 0, "25-34");
        AlertDialog noGender = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(UNANSWERED, shadowOf(noGender).getMessage());
        noGender.dismiss();

        // The age list's placeholder entry counts as no answer.
        answer(initial, R.id.initial_radio_male, "--Выберите--");
        // A new dialog must appear for the second refusal, not the dismissed first one.
        assertNotSame(noGender, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(UNANSWERED, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(initial.checkUserInfoPreferences());
        assertFalse(initial.isFinishing());
    }

    // the logo, then the slides, up to the gender and age form
    private InitialActivity toForm() {
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // settle lets the logo give way to the slides layout.
        settle();
        assertEquals(View.VISIBLE, initial.findViewById(R.id.initial_layout).getVisibility());
        View slide = initial.findViewById(R.id.initial_img);
        // Each slide carries its number as a tag, and each submit advances one slide; after the
        // fifth, the tag is "final" and the form appears.
        for (String tag : new String[]{"1", "2", "3", "4", "5"}) {
            assertEquals(tag, slide.getTag());
            click(initial.findViewById(R.id.initial_submit));
        }
        assertEquals("final", slide.getTag());
        assertEquals(View.VISIBLE, initial.findViewById(R.id.initial_age_spinner).getVisibility());
        return initial;
    }

    private static void answer(InitialActivity initial, int genderId, String age) {
        // A gender id of 0 skips choosing a gender.
        if (genderId != 0) ((RadioButton) initial.findViewById(genderId)).setChecked(true);
        Spinner ages = initial.findViewById(R.id.initial_age_spinner);
        // Selects the entry whose text equals age; if none matches, the current selection stays.
        for (int i = 0; i < ages.getCount(); i++) {
            if (ages.getItemAtPosition(i).toString().equals(age)) ages.setSelection(i);
        }
        click(initial.findViewById(R.id.initial_submit));
    }

    private static void assertMainStarted(InitialActivity initial) {
        // Only the next started activity is checked, and it must be MainActivity.
        Intent next = shadowOf(initial).getNextStartedActivity();
        assertNotNull("MainActivity was not started", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
