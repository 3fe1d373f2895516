/*
 * Checks what the app's sync writes into the preferences and the database, against local feed and
 * Parse backends. Because ScreenTestBase waits for the first-boot sync, the first tests only read
 * its results. Other tests rerun a single step: update_tour through reflection, or a JSONHelper
 * fetch called directly. The update tests change the stored serials, fire ServiceManager's
 * periodic timer by hand, and use await to poll until the background work has shown its result.
 * ServiceManager's singleton state, meaning its needUpdate flag and its static timer, links the
 * check to the prompt that MenuActivity shows on resume.
 */
package obvino.fr.app.gr.moteur.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCountDownTimer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import obvino.fr.app.gr.moteur.TestSupport;
import obvino.fr.app.gr.moteur.activity.MenuActivity;
import obvino.fr.app.gr.moteur.activity.ScreenTestBase;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.data.JSONHelper;
import obvino.fr.app.gr.moteur.model.Disco;
import obvino.fr.app.gr.moteur.model.Exclu;
import obvino.fr.app.gr.moteur.model.Feature;
import obvino.fr.app.gr.moteur.model.Filtre;
import obvino.fr.app.gr.moteur.model.Friend;
import obvino.fr.app.gr.moteur.model.Like;
import obvino.fr.app.gr.moteur.model.Lyric;
import obvino.fr.app.gr.moteur.model.Play;
import obvino.fr.app.gr.moteur.model.Product;
import obvino.fr.app.gr.moteur.model.Top;
import obvino.fr.app.gr.moteur.model.Tour;

/**
 * Jobs 4, 5 and 6 against the local backends (stubs/backend/start.sh): MyApplication's first-boot
 * sync from the feeds and Parse, then the periodic check, the update prompt and forceUpdate.
 * Served values come from stubs/feeds and stubs/backend/seed/data.json.
 */
public class SyncTest extends ScreenTestBase {

    /**
     * The confSerial the served conf carries; a lower stored serial makes the periodic check ask
     * for an update, and a higher one makes it skip the prompt.
     */
    private static final String SERVED_CONF = "1734000000";

    /**
     * Hides the base class's pref() with the same body, so this class can keep the helper private.
     */
    private static SharedPreferences pref() {
        return Constantes.getsharedPref();
    }

    private static DatabaseManager db() {
        return DatabaseManager.getInstance();
    }

    /** ImageLoader keeps a download under cache/images, named by its URL's hash. */
    private static boolean cached(String url) {
        // The file name is the String.hashCode of the full URL, so the URL passed must be exactly
        // the one the loader used.
        return new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images"), String.valueOf(url.hashCode())).isFile();
    }

    private static TreeSet<Integer> tourIds() {
        // A TreeSet makes the comparison ignore row order and collapse duplicate ids.
        TreeSet<Integer> ids = new TreeSet<>();
        for (Tour t : db().getAllTours()) ids.add(t.getId());
        return ids;
    }

    /** What the periodic timer does when its defTimerCheckMaj seconds are up (Robolectric's timer does not run by itself). */
    private static void timerFires() throws Exception {
        // cdt is read as a static field, so the timer lives on ServiceManager itself rather than
        // on an instance.
        Field cdt = ServiceManager.class.getDeclaredField("cdt");
        cdt.setAccessible(true);
        ShadowCountDownTimer timer = Shadow.extract((CountDownTimer) cdt.get(null));
        // The sync must already have started the timer; invokeFinish then runs its onFinish at
        // once instead of waiting the configured seconds.
        assertTrue(timer.hasStarted());
        timer.invokeFinish();
    }

    // ---- job 4: feed sync ----

    @Test
    public void firstBootEndsWithTheServedConfFeaturesTopsToursAndImages() {
        // The served conf has replaced the local title and both serials during first boot.
        assertEquals("Menu (served)", pref().getString("defTitreFeaturesVC", ""));
        assertEquals(SERVED_CONF, pref().getString("confSerial", ""));
        assertEquals("1734000001", pref().getString("entiteSerial", ""));

        // The served feed defines 24 features, inactive ones included, because getAllFeatures is
        // used here rather than the active list.
        assertEquals(24, db().getAllFeatures().size());
        Feature fanclub = null;
        for (Feature f : db().getAllFeatures()) if (f.getName().equals("FANCLUB")) fanclub = f;
        assertNotNull(fanclub);
        // not bundled: its button comes from the features folder
        assertTrue(cached(pref().getString("defUrlDossierImageFeaturesVC", "") + fanclub.getBtn()));

        Top radio = db().getTopWithId(1);
        assertEquals("Obvino Radio", radio.getName());
        assertEquals(3, db().getAllTop().size());
        // Top 2 is stored even though it is hidden; the hidden flag is kept as a field rather than
        // filtering the row out.
        assertTrue(db().getTopWithId(2).isHidden());
        // On failure the message shows the URL; it must end with the served path and must already
        // have been downloaded into the cache.
        assertTrue(radio.getImageUrl(), radio.getImageUrl().endsWith("/top/pop/images/top1.jpg") && cached(radio.getImageUrl()));

        assertEquals(new TreeSet<>(Arrays.asList(70000001, 70000002, 70000003)), tourIds());
        Tour cigale = db().getTourWithId(70000001);
        assertEquals("Obvino Artist @ La Cigale", cigale.getTitle());
        assertEquals("48.8823", cigale.getLatitude());
        // This tour carries the defUrlTicket page rather than a link of its own.
        assertEquals(pref().getString("defUrlTicket", "-"), cigale.getUrl());
    }

    @Test
    public void withInfoConcertOnTheToursComeFromItsFeedAndTheOthersGo() throws Exception {
        // Parse Config (seeded false) sets the flag just before update_tour runs, so set it and run that step alone
        pref().edit().putBoolean("EnableInfoConcert", true).commit();
        // update_tour is private, so reflection runs it on the singleton, synchronously on the
        // test thread, and the tables can be read right after.
        Method updateTour = ServiceManager.class.getDeclaredMethod("update_tour");
        updateTour.setAccessible(true);
        updateTour.invoke(ServiceManager.getInstance());

        // the BandsInTown tours are dropped
        assertEquals(new TreeSet<>(Arrays.asList(81000001, 81000002, 81000003)), tourIds());
        Tour lille = db().getTourWithId(81000002);
        assertEquals("Obvino Artist @ L'Aeronef", lille.getTitle());
        assertEquals("3.0753", lille.getLongitude());
        // A tour whose feed entry has a link keeps that link as its ticket URL.
        assertEquals("http://127.0.0.1:8089/site/index.html?page=tickets-lille", lille.getUrl());
        // no href: the default ticket page
        assertEquals(pref().getString("defUrlTicket", "-"), db().getTourWithId(81000001).getUrl());
    }

    // ---- job 5: Parse sync ----

    @Test
    public void eachParseClassIsSyncedIntoItsTableAndConfigIntoPreferences() throws Exception {
        // The bio text and image come from Parse, and the image must also be in the cache.
        assertTrue(pref().getString("defMessageBioVC", "").startsWith("Obvino Artist is a made-up band"));
        String bioImage = pref().getString("defImageBioVC", "");
        assertTrue(bioImage, bioImage.endsWith("bio.jpg") && cached(bioImage));

        Map<String, Friend> friends = new HashMap<>();
        // Friends are keyed by name, so the size check of 3 also catches two rows sharing one
        // name.
        for (Friend f : db().getAllFriends()) friends.put(f.getName(), f);
        assertEquals(3, friends.size());
        Friend store = friends.get("Store Friend");
        // The Play Store field holds a package id, not a full address.
        assertEquals("com.example.obvino.friend", store.getPlayStoreURL());
        assertEquals(2, store.getOrder());
        assertTrue(cached(store.getImageUrl()));

        Map<String, String> tracks = new HashMap<>();
        for (Disco d : db().getAllDisco()) tracks.put(d.getTitle(), d.getChansons());
        // the relation holds Outro then Intro: the tracks come in OrderAM order
        assertEquals("[\"Intro\",\"Outro\"]", tracks.get("First Album"));
        assertEquals("[\"First Light\"]", tracks.get("Second Album"));
        assertEquals(2, tracks.size());

        assertEquals(2, db().getAllLyric().size());
        assertEquals(2, db().getAllKaraoke().size());
        assertEquals(3, db().getAllExclu().size());
        // Only the audio entry's description and file are checked; the other entries are only
        // counted.
        for (Exclu e : db().getAllExclu())
            if (e.getType().equals("audio")) {
                assertEquals("A short preview of the studio take.", e.getDescription());
                assertTrue(e.getFile(), e.getFile().endsWith("exclu_audio_preview.wav"));
            }
        for (Play p : db().getAllPlay())
            if (p.getOrder() == 1) assertTrue(p.getFile(), p.getFile().endsWith("play1.wav"));

        Like filtreLike = null;
        for (Like l : db().getAllLike()) if (l.getAction().equals("filtre")) filtreLike = l;
        assertEquals(3, db().getAllLike().size());
        // The product is looked up by its store id; its link field holds the id of the Like whose
        // action is "filtre".
        Product product = db().getProductWithIdString("obvino.demo.filtre1");
        assertEquals("filtre", product.getType());
        assertEquals(filtreLike.getId(), product.getLikeLink());
        assertEquals(3, db().getAllProduct().size());

        // sans and cadre (sketch is left out), and the filter Like as a premium one
        Map<String, Filtre> filtres = new HashMap<>();
        // Filters are keyed by type, so the key set lists the filter kinds the sync kept.
        for (Filtre f : db().getAllFiltre()) filtres.put(f.getType(), f);
        assertEquals(new TreeSet<>(Arrays.asList("cadre", "premium", "sans")), new TreeSet<>(filtres.keySet()));
        Filtre premium = filtres.get("premium");
        assertEquals(filtreLike.getId(), premium.getId());
        // The premium preview gets priority 99, the same value the photo lab grid lists after sans
        // (0) and cadre (1).
        assertEquals(99, premium.getPriorite());
        assertTrue(premium.getURL().endsWith("filtre_premium_preview.png") && cached(premium.getURL()));

        // Parse Config wins over the conf's keys it shares
        assertEquals("http://127.0.0.1:8089/site/index.html?page=config-twitter", pref().getString("defUrlTwitter", ""));
        // Like the Twitter URL above, these values come from Parse Config.
        assertEquals("ObvinoLive", pref().getString("LiveHashtag", ""));
        assertEquals("newsletter@obvino-artist.example", pref().getString("defEmailRecipentsNewsLetter", ""));
        assertTrue(pref().getString("defUrlInfoConcertService", "").endsWith("?artiste=obvino-artist-1"));
        String tourImage = pref().getString("defConcertImage", "");
        assertTrue(tourImage, tourImage.endsWith("tour_640x320.jpg") && cached(tourImage));
    }

    @Test
    public void aParseRowTheServerNoLongerHasIsDropped() throws Exception {
        db().addFriend(new Friend("goneFromParse"));
        // getFriends fetches the served list again and deletes any local friend it no longer
        // contains, leaving the 3 served ones.
        JSONHelper.getFriends();
        assertNull(db().getFriendWithIdString("goneFromParse"));
        assertEquals(3, db().getAllFriends().size());

        db().addPlay(new Play("goneFromParse"));
        db().addLyric(new Lyric("goneFromParse"));
        JSONHelper.getPlay();
        assertNull(db().getPlayWithIdString("goneFromParse"));
        // getPlay drops only unserved plays: a lyric row with the same id survives, so the pruning
        // works per table.
        assertNotNull(db().getLyricWithIdString("goneFromParse"));

        // the filters are done on the sync thread itself, not handed to the main one
        db().addFiltre(new Filtre("goneFromParse"));
        // getFiltre runs on its own thread and is joined, so its deletions can be seen right away,
        // without idling the main looper.
        Thread sync = new Thread(JSONHelper::getFiltre);
        sync.start();
        sync.join();
        assertNull(db().getFiltreWithIdString("goneFromParse"));
        assertEquals(3, db().getAllFiltre().size());
    }

    // ---- job 6: update prompt ----

    @Test
    public void aNewerServedConfIsAskedOnResumeAndAppliedBehindAProgressDialog() throws Exception {
        // A stored serial below the served one should make the check raise needUpdate; the title
        // "old" then shows whether the new conf has been applied yet.
        pref().edit().putString("confSerial", "1700000000").putString("defTitreFeaturesVC", "old").commit();
        timerFires();
        await(() -> ServiceManager.getInstance().isNeedUpdate());
        // the check only raised the flag
        assertEquals("old", pref().getString("defTitreFeaturesVC", ""));

        // Building the menu runs its resume, which shows the update prompt because the flag is
        // raised.
        Robolectric.buildActivity(MenuActivity.class).setup();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals("Update available", shadowOf(ask).getMessage().toString());
        // The positive button starts the update; idling the looper lets the progress dialog show
        // before it is fetched.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        // The update dismisses the progress dialog when it finishes, and only then are the new
        // serial, the served title and the cleared flag checked.
        await(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        assertEquals(SERVED_CONF, pref().getString("confSerial", ""));
        assertEquals("Menu (served)", pref().getString("defTitreFeaturesVC", ""));
        assertFalse(ServiceManager.getInstance().isNeedUpdate());
    }

    @Test
    public void anOlderServedConfChangesNothing() throws Exception {
        // A stored conf serial above the served one leaves the conf alone. The entity serial is
        // set below the served one so that the data refresh's promotion can be seen.
        pref().edit().putString("confSerial", "1800000000").putString("defTitreFeaturesVC", "kept")
                .putString("entiteSerial", "1734000000").commit();
        timerFires();
        // the check goes on to the data refresh, which promotes the served data serial
        await(() -> pref().getString("entiteSerial", "").equals("1734000001"));
        TestSupport.awaitSync(60000);
        assertEquals("1734000001", pref().getString("entiteSerial", ""));
        assertFalse(ServiceManager.getInstance().isNeedUpdate());
        Robolectric.buildActivity(MenuActivity.class).setup();
        // With no update flag, resuming the menu shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1800000000", pref().getString("confSerial", ""));
        assertEquals("kept", pref().getString("defTitreFeaturesVC", ""));
    }

    @Test
    public void forceUpdateRebuildsTheTables() throws Exception {
        pref().edit().putBoolean("flagFirstBoot", false).commit(); // the tutorial has been seen
        // Damages two tables first: top 1 is deleted and a tour 1 that the feed lacks is added.
        db().deleteTop(1);
        db().addTour(new Tour(1));
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ProgressDialog progress = new ProgressDialog(menu);
        // forceUpdate shows the dialog it is given straight away and dismisses it when the rebuild
        // ends.
        ServiceManager.getInstance().forceUpdate(progress);
        assertTrue(progress.isShowing());
        await(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        assertEquals("Obvino Radio", db().getTopWithId(1).getName());
        // Tour 1 is gone and top 1 is back, so the tables were rebuilt from the served data rather
        // than merged with the local rows.
        assertEquals(new TreeSet<>(Arrays.asList(70000001, 70000002, 70000003)), tourIds());
        assertEquals(24, db().getAllFeatures().size());
    }
}
