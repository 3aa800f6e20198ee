/*
 * Checks view statistics from both ends. Opening a category group, a department and a product
 * stores one row each in the Room view table, and the next launch sends them in one statistics
 * request and empties the table. A second test passes views straight to UpdateData and checks how
 * the request body groups them by day and abbreviation.
 */
package tj.avera.danke;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubs.api.StubApi;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.data.UpdateData;
import tj.avera.danke.retrofit.models.ModelView;
import tj.avera.danke.room.dao.ModelViewDao;
import tj.avera.danke.room.DatabaseClient;

import static org.junit.Assert.*;

public class StatisticsTest extends AppTestBase {

    @Test
    public void openedGroupDepartmentAndProductAreStoredThenSentWithTheNextLoad() {
        MainActivity main = launchMain();
        tap(main, "Продукты");
        back(main);
        tap(main, "Супермаркет «Бахор»");
        tap(main, "Молоко 3,2%");
        ModelViewDao views = DatabaseClient.getInstance(appStats).getAppDatabase().modelViewDao();
        List<String> stored = new ArrayList<>();
        // Each stored view is joined as abbreviation and model id, giving cg-1, d-1 and p-101 in
        // the order they were opened.
        for (ModelView each : views.getAll()) stored.add(each.getAbbr() + "-" + each.getModel_id());
        assertEquals(Arrays.asList("cg-1", "d-1", "p-101"), stored);

        launchMain();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<String> received = StubApi.receivedStatistics();
        assertEquals("dt[]=" + today + "&v[]=p-101,_cg-1,_d-1,_", received.get(received.size() - 1));
        // An empty table after the second launch shows that views are removed once they have been
        // sent.
        assertTrue(views.getAll().isEmpty());
    }

    @Test
    public void statisticsQueryGroupsViewsByDayAndAbbreviation() throws Exception {
        List<ModelView> views = Arrays.asList(view("2024-05-01", "p", 101, null), view("2024-05-01", "d", 1, null),
                view("2024-05-01", "d", 3, null), view("2024-05-02", "cg", null, "milk"));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        new UpdateData(appStats, activity).loadModelViewsResults(views, true);
        settle();
        List<String> received = StubApi.receivedStatistics();
        // Views that share a day and abbreviation share one entry, so d with ids 1 and 3 gives
        // d-1,3,_. A view without a model id sends its value instead, as in cg-milk,_. Each day
        // gets its own dt[] and v[] pair, in matching order.
        assertEquals("dt[]=2024-05-01&dt[]=2024-05-02&v[]=p-101,_d-1,3,_&v[]=cg-milk,_", received.get(received.size() - 1));
    }

    private static ModelView view(String day, String abbr, Integer modelId, String value) throws Exception {
        ModelView view = new ModelView();
        view.setView_date(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        view.setAbbr(abbr);
        view.setModel_id(modelId);
        view.setValue(value);
        return view;
    }
}
