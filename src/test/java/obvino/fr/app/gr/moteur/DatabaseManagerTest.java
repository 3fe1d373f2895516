/*
 * Checks the rules DatabaseManager keeps for feature feeds and purchases, on tables that start
 * empty in each test. setUp points Constantes and DatabaseManager at the Robolectric application,
 * each test writes through JSONHelper or DatabaseManager and reads back through DatabaseManager's
 * queries, and tearDown calls TestSupport.reset so the next test's setUp builds new singletons.
 */
package obvino.fr.app.gr.moteur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.data.JSONHelper;
import obvino.fr.app.gr.moteur.model.Feature;
import obvino.fr.app.gr.moteur.model.Product;

/**
 * The data rules the jobs rest on: stale rows dropped on sync, active features, purchases.
 * A plain Application keeps ServiceManager's first-boot sync out of these tables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    /**
     * Two feed entries with distinct ids and only the first active, so the active query and the
     * full table give different counts.
     */
    private static final String F1 = "{\"featuresId\":\"901\",\"featuresActif\":true,\"featuresBtn\":\"btn_news.png\",\"featuresName\":\"NEWS\",\"featuresDestination\":\"\"}";
    private static final String F2 = "{\"featuresId\":\"902\",\"featuresActif\":false,\"featuresBtn\":\"btn_tour.png\",\"featuresName\":\"TOUR\",\"featuresDestination\":\"\"}";

    @Before
    public void setUp() {
        // Constantes is set up before DatabaseManager, keeping the same order in every test.
        Constantes.init(RuntimeEnvironment.getApplication());
        DatabaseManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void featureSyncDropsStaleRowsAndKeepsActiveOnes() {
        // Parsing the feed also stores it: 901 active and 902 inactive both go into the table.
        JSONHelper.getFeatures("[" + F1 + "," + F2 + "]");
        List<Feature> actives = DatabaseManager.getInstance().getActivesFeatures();
        assertEquals(1, actives.size());
        assertEquals("NEWS", actives.get(0).getName());

        // 902 is gone from the feed: its row goes
        JSONHelper.getFeatures("[" + F1 + "]");
        // The second feed holds only 901, so a table of exactly one row shows that the sync
        // removed 902 rather than only adding or updating.
        List<Feature> all = DatabaseManager.getInstance().getAllFeatures();
        assertEquals(1, all.size());
        // The id arrives as the JSON string "901" and is read back as the int 901.
        assertEquals(901, all.get(0).getId());
    }

    @Test
    public void noPubOnlyOnceThePubstopProductIsBought() {
        Product product = new Product("stop_ads");
        product.setType("pubstop");
        DatabaseManager.getInstance().addProduct(product);
        // A pubstop product that is stored but not bought leaves ads on, and its id reads as not
        // bought.
        assertFalse(DatabaseManager.getInstance().isNoPub());
        assertFalse(DatabaseManager.getInstance().isBuy("stop_ads"));

        // Setting the flag and writing the product back through updateProduct turns on both
        // queries; an id with no stored row still reads as not bought.
        product.setBuy(true);
        DatabaseManager.getInstance().updateProduct(product);
        assertTrue(DatabaseManager.getInstance().isNoPub());
        assertTrue(DatabaseManager.getInstance().isBuy("stop_ads"));
        assertFalse(DatabaseManager.getInstance().isBuy("unknown"));
    }
}
