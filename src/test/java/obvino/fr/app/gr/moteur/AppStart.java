package obvino.fr.app.gr.moteur;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import obvino.fr.app.gr.moteur.activity.HomePageActivity;
import obvino.fr.app.gr.moteur.activity.MenuActivity;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Feature;

/**
 * The app's start with Robolectric as the host (backends up first: stubs/backend/start.sh, then
 * mvn test -Dtest=AppStart). Robolectric creates MyApplication from the manifest; this waits for
 * its first-boot sync, launches HomePageActivity, presses the home button and prints what the home
 * screen and the menu grid show. Not a *Test class: the default mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        waitForFirstBootSync(120_000);

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        System.out.println("Home screen artist: " + ((TextView) home.findViewById(R.id.artisteTitle)).getText());

        home.findViewById(R.id.imageButton).performClick();
        Intent menuIntent;
        do {
            menuIntent = shadowOf(home).getNextStartedActivity();
        } while (!menuIntent.getComponent().getClassName().equals(MenuActivity.class.getName()));
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();

        GridView grid = menu.findViewById(R.id.grid_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((Feature) grid.getAdapter().getItem(i)).getName());
        }
        System.out.println("Menu grid (" + names.size() + " features): " + String.join(", ", names));
    }

    /** Until the features are stored and ServiceManager's update thread has ended. */
    private static void waitForFirstBootSync(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        List<Feature> features;
        do {
            Thread.sleep(200);
            TestSupport.awaitSync(end - System.currentTimeMillis());
            features = DatabaseManager.getInstance().getAllFeatures();
        } while ((features == null || features.isEmpty()) && System.currentTimeMillis() < end);
    }
}
