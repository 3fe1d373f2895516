/*
 * Runs the tutorial and the home screen under Robolectric on ScreenTestBase's setup. The first
 * test follows the tutorial that a first launch opens until its button can close it, including
 * after a recreate. The second test skips the tutorial through preferences, then checks that the
 * interstitial was requested and which intents the home screen's buttons start.
 */
package obvino.fr.app.gr.moteur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;

/** Jobs 2 and 3: the tutorial, and the home screen's buttons and interstitial. */
public class HomeScreensTest extends ScreenTestBase {

    @Test
    public void tutorialClosesByItsButtonOnceTheLastPageIsBuilt() {
        // On a first launch the home screen starts the tutorial; that started intent is reused to
        // build TutoActivity.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TutoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TutoActivity> controller = Robolectric.buildActivity(TutoActivity.class, intent).setup();
        // The close button starts disabled while the last page has not been built.
        assertFalse(((Button) controller.get().findViewById(R.id.tuto_button)).isEnabled());

        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(Constantes.listTutoImgCollection.length - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Button) controller.get().findViewById(R.id.tuto_button)).isEnabled());
        // turned: the restored pages are not built again
        TutoActivity tuto = controller.recreate().get();
        Button button = tuto.findViewById(R.id.tuto_button);
        assertTrue(button.isEnabled());
        // Back does not finish the tutorial; only the button closes it.
        tuto.onBackPressed();
        assertFalse(tuto.isFinishing());
        button.performClick();
        assertTrue(tuto.isFinishing());
    }

    @Test
    public void homeOpensSiteAndMenuAndFetchesTheInterstitial() {
        // commit writes at once, so the activity built next reads both values. flagFirstBoot false
        // keeps the tutorial intent out of the started queue.
        pref().edit().putBoolean("flagFirstBoot", false).putBoolean("defPubInitialVCActive", true).commit();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Log lines under this tag show that the interstitial was requested while the initial ad
        // switch is on.
        assertFalse(ShadowLog.getLogsForTag("MMInterstitial").isEmpty());

        home.findViewById(R.id.obvinoWebSite).performClick();
        assertEquals(Uri.parse(pref().getString("defUrlSounbirth", "")), shadowOf(home).getNextStartedActivity().getData());
        home.findViewById(R.id.imageButton).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Opening the menu also finishes the home screen.
        assertTrue(home.isFinishing());
    }
}
