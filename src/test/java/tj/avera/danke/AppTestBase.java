/*
 * A Robolectric base class for the UI tests. Before each test it routes every AsyncTask through a
 * counting serial executor, starts StubApi and enables the GPS provider. After each test it waits
 * for background work, then closes and clears the DatabaseClient singleton so the next test gets a
 * new database. settle is the single waiting point: click, back and tap call it, while type does
 * not. The find, rowOf and tap helpers locate views by their visible text, and registeredCustomer
 * creates a customer by calling the customer API directly.
 */
package tj.avera.danke;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.api.StubApi;
import tj.avera.danke.activities.InitialActivity;
import tj.avera.danke.activities.MainActivity;
import tj.avera.danke.classes.Helpers;
import tj.avera.danke.classes.HttpHandler;
import tj.avera.danke.room.DatabaseClient;
import tj.avera.danke.yandex.AppStats;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its users do, against the API stand-in, and waits for its background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    // AsyncTasks handed to the executor and not yet finished (a task being handed to a thread is neither queued nor active)
    static final AtomicInteger pending = new AtomicInteger();

    /**
     * The application instance under test, cast to AppStats so tests can read its catalogue, order
     * and currentUser.
     */
    protected AppStats appStats;

    @Before
    public void startStandIn() {
        // Each task is counted before it is queued and uncounted in finally, so a task that throws
        // still brings pending back down. Tasks run one at a time through SERIAL_EXECUTOR, in the
        // order they were submitted.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pending.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    pending.decrementAndGet();
                }
            });
        });
        StubApi.start();
        appStats = (AppStats) RuntimeEnvironment.getApplication();
        // An enabled GPS provider lets AppStats.initiateLocation get a non-null provider from
        // getBestProvider with enabledOnly set to true.
        shadowOf((LocationManager) appStats.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void closeDatabase() throws Exception {
        // Work is drained first, so no background task touches the database after it is closed.
        settle();
        // mInstance is private and static, so reflection is the only way to reach it. Setting it
        // to null keeps the closed database from carrying into the next test.
        Field field = DatabaseClient.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        DatabaseClient client = (DatabaseClient) field.get(null);
        if (client != null) client.getAppDatabase().close();
        field.set(null, null);
    }

    /** Runs the main looper until no AsyncTask is running and nothing is left to do. */
    public static void settle() {
        // Checks the shared pool as well as pending, for tasks submitted straight to
        // THREAD_POOL_EXECUTOR instead of through the overridden executor.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Gives up after 30 seconds without failing, so a test that never settles fails later on
        // its own assertions.
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = pending.get() == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            // Three idle rounds in a row, 20 ms apart, are required, because a finishing task's
            // onPostExecute can start new work. For example, idle, idle, then busy resets the
            // count to 0.
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * With no active network reported, the app's network check sees it as offline.
     */
    protected void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) appStats.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** A returning user: saved preferences, InitialActivity loads the catalogue and opens MainActivity. */
    protected MainActivity launchMain() {
        Helpers.SaveSharedPreferences(appStats, "USER_SETTING", "GLOBAL_ID", 7);
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        settle();
        Intent next;
        // Pops started intents until one names MainActivity. An intent without a component counts
        // as no match, and the loop ends with null when none is left.
        do {
            next = shadowOf(initial).getNextStartedActivity();
        } while (next != null && !MainActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        assertNotNull("MainActivity was not started", next);
        // Starting MainActivity from the captured intent keeps any extras that InitialActivity put
        // in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    protected static Fragment current(MainActivity main) {
        // Returns whatever fragment currently sits in the main_content container, which may be
        // null.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected static void click(MainActivity main, int id) {
        click(main.findViewById(id));
    }

    protected static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    protected static void back(MainActivity main) {
        main.onBackPressed();
        settle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text without settling, so work triggered by the change waits until the next click
     * or settle.
     */
    protected static void type(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** The first view under root that shows this text. */
    protected static View find(View view, String text) {
        // contentEquals compares the text as a CharSequence, which also matches styled text. The
        // search is depth-first in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view with this id under root that shows this text. */
    protected static View find(View root, int id, String text) {
        // A view matches when it has the id and shows the text somewhere at or beneath it. The
        // root is checked before its children, so the outermost match wins, such as a whole
        // product_list_view row rather than a view inside it.
        if (root.getId() == id && find(root, text) != null) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The product's row on the screen. */
    protected static View rowOf(MainActivity main, String product) {
        View row = find(main.findViewById(R.id.main_content), R.id.product_list_view, product);
        assertNotNull("no row for " + product, row);
        return row;
    }

    /** Taps the item (or list row) that shows this text, as a user does. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (view.hasOnClickListeners()) {
            click(view);
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            // The row's position comes from the list itself, and the id is passed as 0.
            list.performItemClick(view, list.getPositionForView(view), 0);
            settle();
        }
    }

    protected static void tap(MainActivity main, String text) {
        tap(main.findViewById(R.id.main_content), text);
    }

    /** A customer registered before with the password parol123 and an address; its id. */
    protected static int registeredCustomer(String phone) throws JSONException {
        HttpHandler http = new HttpHandler();
        String created = http.makeServiceCall("https://shop.example/customer-api/create?phone=" + phone
                + "&password=" + Helpers.md5("parol123"));
        int id = new JSONObject(created).getJSONObject("result").getInt("id");
        http.makeServiceCall("https://shop.example/customer-api/update/" + id
                + "?city=" + Helpers.convertToUtf8("Душанбе") + "&street=" + Helpers.convertToUtf8("пр. Рудаки") + "&building=12");
        return id;
    }
}
