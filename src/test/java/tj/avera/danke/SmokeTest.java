package tj.avera.danke;

import org.junit.Test;

import tj.avera.danke.activities.MainActivity;

import static org.junit.Assert.*;

public class SmokeTest extends AppTestBase {
    @Test
    public void returningUserReachesMainScreen() {
        MainActivity main = launchMain();
        assertEquals("Danke", text(main, R.id.main_title));
        assertFalse(appStats.categoryGroupsList.isEmpty());
        assertFalse(appStats.departmentList.isEmpty());
    }
}
