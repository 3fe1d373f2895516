/*
 * Tests the main menu and each screen that a menu tap opens, with every screen built by
 * Robolectric from the intent the menu really starts. ScreenTestBase's menuTap taps the grid cell
 * of a named active feature and returns the started intent. start then checks which class the
 * intent names and builds that screen. Tests that need a value other than the served one store it
 * with put before the tap, because the screens read the shared preferences while they are built.
 * Each expected value is read back from those same preferences, so the tests follow whatever
 * configuration the sync left.
 */
package obvino.fr.app.gr.moteur.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.model.Feature;

/** Jobs 7, 8, 12, 14, 15, 17, 19 and 25: the menu and the screens a menu tap opens directly. */
public class MenuScreensTest extends ScreenTestBase {

    /**
     * Reads the title from the action bar's custom view, so it only works on screens that set a
     * custom view holding R.id.customTitle.
     */
    private static String title(Activity screen) {
        return ((TextView) screen.getActionBar().getCustomView().findViewById(R.id.customTitle)).getText().toString();
    }

    private static String tabUrl(Activity screen, String tag) {
        // The shadow TabHost keeps each added spec under its tag, so a tab that was never added
        // gives null here instead of an exception.
        TabHost.TabSpec spec = shadowOf((TabHost) screen.findViewById(android.R.id.tabhost)).getSpecByTag(tag);
        // The page address travels in the tab content intent's "url" extra; a null result tells
        // the tests that a blank configured URL produced no tab.
        return spec == null ? null : shadowOf(spec).getContentAsIntent().getStringExtra("url");
    }

    @Test
    public void menuShowsTheActiveFeaturesAndAsksBeforeExit() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The grid has one cell per active feature, so its adapter count must equal the size of
        // the database's active list.
        assertEquals(db().getActivesFeatures().size(), ((GridView) menu.findViewById(R.id.grid_view)).getAdapter().getCount());
        assertEquals(TourListActivity.class.getName(), menuTap("TOUR").getComponent().getClassName());

        // Back does not close the menu directly: it shows an "Exit ?" dialog, and the activity
        // keeps running until that dialog is answered.
        menu.onBackPressed();
        assertEquals("Exit ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void unknownFeatureShowsTheNoDataMessage() {
        // Adds an active feature whose name maps to no screen; once stored it appears in the
        // active list that menuTap walks.
        Feature feature = new Feature(999);
        feature.setName("UNKNOWN");
        feature.setBtn("btn_news.png");
        feature.setActif(true);
        db().addFeature(feature);
        // No activity is started for that name, so menuTap returns null and a toast with the
        // no-data message is shown instead.
        assertNull(menuTap("UNKNOWN"));
        assertEquals(pref().getString("defMessageNoData", "-"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsHasATabPerConfiguredUrl() {
        // Blanking the Twitter address before the tap leaves the news screen with only its first
        // tab, which is why the second tab is expected to be absent.
        put("defUrlTwitter", "");
        NewsActivity news = start(NewsActivity.class, menuTap("NEWS"));
        assertEquals(pref().getString("defUrlFacebook", "-"), tabUrl(news, "First Tab"));
        assertNull(tabUrl(news, "Second Tab"));
    }

    @Test
    public void mediaHasATabPerConfiguredUrl() {
        // As with the news screen, a blank photo address drops the Photo tab, while the Video tab
        // keeps the configured video address.
        put("defUrlPhotoVC", "");
        MediaActivity media = start(MediaActivity.class, menuTap("MEDIA"));
        assertEquals(pref().getString("defTitreMediaVC", "-"), title(media));
        assertEquals(pref().getString("defUrlVideoVC", "-"), tabUrl(media, "Video"));
        assertNull(tabUrl(media, "Photo"));
        assertEquals(View.GONE, media.findViewById(R.id.adView).getVisibility());

        // Builds the activity named by the Video tab's content intent, as the TabHost would when
        // showing it; start also checks that the intent names WebViewNewsActivity.
        Intent video = shadowOf(shadowOf((TabHost) media.findViewById(android.R.id.tabhost)).getSpecByTag("Video")).getContentAsIntent();
        WebViewNewsActivity tab = start(WebViewNewsActivity.class, video);
        assertEquals(pref().getString("defUrlVideoVC", "-"), shadowOf((WebView) tab.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void webPageShowsTheUrlAndBackWalksItsHistory() {
        WebViewActivity web = start(WebViewActivity.class, menuTap("STREAM"));
        WebView page = web.findViewById(R.id.webView1);
        assertEquals(pref().getString("defUrlStreamVC", "-"), shadowOf(page).getLastLoadedUrl());
        assertEquals(pref().getString("defTitreStreamVC", "-"), title(web));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The shadow decides what canGoBack answers. With history, the first back press calls
        // goBack once and keeps the screen; without history, the second press falls through and
        // finishes the activity.
        shadowOf(page).setCanGoBack(true);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(page).setCanGoBack(false);
        web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(web.isFinishing());
    }

    @Test
    public void mailFeaturesBuildTheirComposeIntents() {
        Intent newsletter = menuTap("NEWSLETTER");
        // The newsletter intent names an explicit mail compose activity, and carries a one-element
        // recipient array holding the configured address.
        assertEquals("com.google.android.gm.ComposeActivityGmail", newsletter.getComponent().getClassName());
        assertArrayEquals(new String[]{pref().getString("defEmailRecipentsNewsLetter", "-")}, newsletter.getStringArrayExtra(Intent.EXTRA_EMAIL));

        Intent email = menuTap("EMAIL");
        // The mail text is the body, then a blank line, then the signature, joined with two
        // newline characters.
        assertEquals(pref().getString("defFeatureEmailBody", "-") + "\n\n" + pref().getString("defFeatureEmailSignature", "-"),
                email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void totemShowsTheConfiguredImage() throws Exception {
        // The totem screen reads its image name from this key, so the name has to be set before
        // the menu tap.
        put("defNomImageTotem", "test_totem.png");
        // In the image cache, as the sync puts it
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        // The cache file name is the hashCode of this exact string (the conf folder URL followed
        // by the image name); any other concatenation hashes differently and the loader misses the
        // file.
        String url = pref().getString("defUrlDossierFileConf", "") + "test_totem.png";
        // Any bundled PNG serves as the image content; REPLACE_EXISTING lets repeated runs
        // overwrite the file left by an earlier run.
        Files.copy(new File("src/main/res/drawable-nodpi/tuto_1.png").toPath(), new File(dir, String.valueOf(url.hashCode())).toPath(),
                StandardCopyOption.REPLACE_EXISTING);

        ImageView image = start(TotemActivity.class, menuTap("TOTEM")).findViewById(R.id.imageTotem);
        // The image is set asynchronously, so this loop idles the main looper up to 100 times, 20
        // ms apart (about 2 s), and stops as soon as a bitmap appears.
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void bioShowsItsTextAndSharesIt() {
        put("defMessageBioVC", "Born in Lyon.");
        put("defTextToShareBioVC", "Discover the bio");
        BioActivity bio = start(BioActivity.class, menuTap("BIO"));
        assertEquals(pref().getString("defTitreBioVC", "-"), title(bio));
        assertEquals("Born in Lyon.", ((TextView) bio.findViewById(R.id.textBio)).getText().toString());

        // The share button starts a wrapping intent whose EXTRA_INTENT extra holds the ACTION_SEND
        // intent carrying the share text.
        bio.getActionBar().getCustomView().findViewById(R.id.shareActionBarre).performClick();
        Intent send = shadowOf(bio).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Discover the bio", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsOpenTheLicenceWithTheAppName() {
        // The name mixes '#', '%' and accented letters, which URL-encoded page data would cut
        // short at '#' or mangle.
        put("defLblNom", "Obvino Café #1 à 100%");
        AboutActivity about = start(AboutActivity.class, menuTap("SETTINGS"));
        // Row 1 of the settings list opens the info screen with id_info "Inf_Lic".
        Intent licence = tapRow(about, R.id.listView1, 1);
        assertEquals("Inf_Lic", licence.getStringExtra("id_info"));

        InfoTextObviNoActivity info = start(InfoTextObviNoActivity.class, licence);
        // loaded as it is, not as a URL-encoded text that '#' would cut short
        String page = shadowOf((WebView) info.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Obvino Café #1 à 100%"));
        // The placeholder must be fully replaced by the app name, not left in the page next to it.
        assertFalse(page.contains("%APPNAME%"));
    }
}
