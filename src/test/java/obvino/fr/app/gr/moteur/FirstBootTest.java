package obvino.fr.app.gr.moteur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obvino.fr.app.gr.moteur.activity.HomePageActivity;
import obvino.fr.app.gr.moteur.activity.TutoActivity;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.data.JSONHelper;

/**
 * Job 1: MyApplication (from the manifest) loads the bundled conf and features on first boot;
 * HomePageActivity shows the artist name and opens the tutorial on the first launch only.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstBootTest {

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void firstBootLoadsBundledDataAndShowsTutorialOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);

        // ServiceManager loads the bundled files on its own thread; entiteSerial is written last
        long end = System.currentTimeMillis() + 20000;
        while (Constantes.getsharedPref().getString("entiteSerial", "").isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        JSONObject ident = new JSONObject(JSONHelper.getFileContent(app.getResources(), R.raw.agm_conf))
                .getJSONObject("nameObj").getJSONArray("ConfIdentificationAppli").getJSONObject(0);
        String name = ident.getString("defLblNom");
        assertEquals(name, Constantes.getsharedPref().getString("defLblNom", ""));
        // every bundled feature is stored (the feed sync that follows may add more)
        JSONArray bundled = new JSONArray(JSONHelper.getFileContent(app.getResources(), R.raw.features));
        for (int i = 0; i < bundled.length(); i++) {
            assertNotNull(DatabaseManager.getInstance().getFeatureWithId(bundled.getJSONObject(i).getInt("featuresId")));
        }

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        assertEquals(name, ((TextView) home.findViewById(R.id.artisteTitle)).getText().toString());
        Intent tuto = shadowOf(app).getNextStartedActivity();
        assertEquals(TutoActivity.class.getName(), tuto.getComponent().getClassName());

        Robolectric.buildActivity(HomePageActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
