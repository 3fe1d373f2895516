/*
 * Checks the likes screen against its three seeded likes, first with no billing service bound and
 * then with PaidStore bound as the store's billing service. Without a store the rows show the
 * stored prices and a tap changes nothing. With PaidStore every product is priced 2,49 €, and a
 * tap asks for the tapped product's buy intent. checkBuyUser then applies what each owned product
 * unlocks: ads off for pubstop, the full file for the filter, the full text and file for the
 * exclu, and the purchased label on every row.
 */
package obvino.fr.app.gr.moteur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.model.Exclu;
import obvino.fr.app.gr.moteur.model.Like;
import obvino.fr.app.gr.moteur.service.BillingManager;

/** Job 24: the likes with their prices, and what the store's answers unlock (seeded likes: pubstop, filtre, exclu). */
public class LikeListTest extends ScreenTestBase {

    /**
     * Every ad switch in the preferences; both tests turn them all on, and a pubstop purchase is
     * expected to turn them all off.
     */
    private static final String[] ADS = {"defPubInitialVCActive", "defPubFeatureVCActive", "defPubNewsVCActive",
            "defPubMediaVCActive", "defPubDatesVCActive", "defPubFriendsVCActive"};

    private static LikeListActivity open() {
        // Opens the screen as a tap on the menu's LIKE feature does, then idles the main looper so
        // work posted during the start runs before the rows are read.
        LikeListActivity likes = start(LikeListActivity.class, menuTap("LIKE"));
        shadowOf(Looper.getMainLooper()).idle();
        return likes;
    }

    private static List<String> prices(LikeListActivity likes) {
        ListView list = likes.findViewById(R.id.listView1);
        List<String> prices = new ArrayList<>();
        // Each row view is built from the adapter with no recycled view, and its price text is
        // read in list order.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            prices.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.prix)).getText().toString());
        return prices;
    }

    private static void adsOn() {
        for (String key : ADS) pref().edit().putBoolean(key, true).commit();
    }

    @Test
    public void withNoStoreATapBuysAndUnlocksNothing() {
        adsOn();
        LikeListActivity likes = open();
        // Without a store the rows keep the prices stored with the seeded likes.
        assertEquals(Arrays.asList("1,99 €", "0,99 €", "0,99 €"), prices(likes));
        ((ListView) likes.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // No purchase flow was launched, so nothing is marked bought and every ad switch stays on.
        assertNull(shadowOf(likes).getLastIntentSenderRequest());
        assertFalse(db().isNoPub());
        assertFalse(db().isBuy("obvino.demo.pubstop"));
        for (String key : ADS) assertTrue(key, pref().getBoolean(key, false));
    }

    @Test
    public void aPaidStorePricesSellsAndRestoresEachProductType() {
        adsOn();
        PaidStore store = new PaidStore();
        // Drains the first boot's posted work before the store is bound, so that purchase check
        // finds no store and unlocks nothing.
        shadowOf(Looper.getMainLooper()).idle(); // the first boot's filter sync and its purchase check, unpaid
        // From here on, binding to the billing action with the store's package connects to
        // PaidStore.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        LikeListActivity likes = open();
        assertEquals(Arrays.asList("2,49 €", "2,49 €", "2,49 €"), prices(likes));
        ((ListView) likes.findViewById(R.id.listView1)).performItemClick(null, 1, 1);
        assertEquals("obvino.demo.filtre1", store.asked);
        Like filtreLike = db().getLikeWithIdString(db().getProductWithIdString("obvino.demo.filtre1").getLikeLink());
        // The filter's URL before the purchase is kept to show later that it changed.
        String preview = db().getFiltreWithIdString(filtreLike.getId()).getURL();

        // The restore reads PaidStore.getPurchases, which reports all three products as owned, and
        // idling applies the results.
        BillingManager.getInstance().checkBuyUser(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(db().isNoPub());
        for (String key : ADS) assertFalse(key, pref().getBoolean(key, true));
        String full = db().getFiltreWithIdString(filtreLike.getId()).getURL();
        // The bought filter now points at its like's full file, which differs from the preview.
        assertEquals(filtreLike.getFileURL(), full);
        assertNotEquals(preview, full);
        Exclu exclu = db().getExcluWithProductAttachString("obvino.demo.exclu1");
        assertEquals("The full studio take.", exclu.getDescription());
        assertTrue(exclu.getFile(), exclu.getFile().endsWith("exclu_audio_full.wav"));
        String bought = pref().getString("defTextInAppPurchased", "-");
        // Reopening the screen shows the purchased label on all three rows in place of a price.
        assertEquals(Arrays.asList(bought, bought, bought), prices(open()));
    }

    /** The Play store as a test binds it: prices every product asked, owns every one. */
    static class PaidStore extends IInAppBillingService.Stub {
        /**
         * The last SKU passed to getBuyIntent; it stays null until a buy is asked for.
         */
        String asked;

        private static Bundle ok(String key, ArrayList<String> list) {
            Bundle answer = new Bundle();
            // Response code 0 is the billing service's success code; the list goes under the key
            // the caller reads.
            answer.putInt("RESPONSE_CODE", 0);
            answer.putStringArrayList(key, list);
            return answer;
        }

        @Override public Bundle getSkuDetails(int v, String pkg, String type, Bundle skus) {
            ArrayList<String> details = new ArrayList<>();
            for (String sku : skus.getStringArrayList("ITEM_ID_LIST"))
                details.add("{\"productId\":\"" + sku + "\",\"price\":\"2,49 €\"}");
            return ok("DETAILS_LIST", details);
        }

        @Override public Bundle getPurchases(int v, String pkg, String type, String token) {
            ArrayList<String> owned = new ArrayList<>();
            // The same three owned products for any type or continuation token, each with its own
            // order id and token built from the SKU.
            for (String sku : new String[]{"obvino.demo.pubstop", "obvino.demo.filtre1", "obvino.demo.exclu1"})
                owned.add("{\"packageName\":\"" + pkg + "\",\"orderId\":\"o-" + sku + "\",\"productId\":\"" + sku
                        + "\",\"developerPayload\":\"p\",\"purchaseToken\":\"t-" + sku + "\",\"purchaseTime\":1}");
            return ok("INAPP_PURCHASE_DATA_LIST", owned);
        }

        @Override public Bundle getBuyIntent(int v, String pkg, String sku, String type, String payload) {
            asked = sku;
            // An empty bundle: it has neither a response code nor a pending intent, so the tap
            // launches no purchase screen.
            return new Bundle();
        }

        @Override public int consumePurchase(int v, String pkg, String token) {
            // Consumption always reports success.
            return 0;
        }
    }
}
