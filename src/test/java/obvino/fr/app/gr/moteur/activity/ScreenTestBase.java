package obvino.fr.app.gr.moteur.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.TestSupport;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Feature;

/**
 * The screens as the app reaches them: after MyApplication's first-boot sync has ended (so it drops
 * none of the rows a test stores), from a tap on the menu grid or on a list.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    @Before
    public void waitForFirstBootSync() throws Exception {
        // Without a Parse server, each Parse query of the sync would retry for about 15 s
        Method retryDelay = Class.forName("com.parse.ParseRequest").getDeclaredMethod("setDefaultInitialRetryDelay", long.class);
        retryDelay.setAccessible(true);
        retryDelay.invoke(null, 0L);
        Thread.sleep(100);
        TestSupport.awaitSync(60000);
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * Runs the main looper until done, at most 60 s. Used where a sync thread or a download has just
     * been started: TestSupport.awaitSync may see no ServiceManager frame yet and return at once.
     */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static SharedPreferences pref() {
        return Constantes.getsharedPref();
    }

    static void put(String key, String value) {
        pref().edit().putString(key, value).commit();
    }

    static DatabaseManager db() {
        return DatabaseManager.getInstance();
    }

    /** The intent the menu starts for a tap on the (active) feature of that name. */
    static Intent menuTap(String name) {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        GridView grid = menu.findViewById(R.id.grid_view);
        List<Feature> features = db().getActivesFeatures();
        for (int i = 0; i < features.size(); i++)
            if (features.get(i).getName().equals(name)) grid.performItemClick(null, i, i);
        return shadowOf(menu).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent started by a tap on row i of the screen's listView1. */
    static Intent tapRow(Activity screen, int id, int i) {
        ListView list = screen.findViewById(id);
        list.performItemClick(list.getChildAt(i), i, i);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }
}
