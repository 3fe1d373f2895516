/*
 * Drives the list screens opened from the menu grid, and their detail screens. Each test stores
 * rows through DatabaseManager or relies on rows the first-boot sync brought from the local
 * backend. It then opens the list with the intent that a menu tap on its feature gives and checks
 * the row order, the intents a row tap starts, the toasts, the empty-list messages and media
 * playback. mediaFile ties a cached file path to a three-minute duration in Robolectric's media
 * player, so screens that download that file show 3:00.
 */
package obvino.fr.app.gr.moteur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Date;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.model.Disco;
import obvino.fr.app.gr.moteur.model.Exclu;
import obvino.fr.app.gr.moteur.model.Friend;
import obvino.fr.app.gr.moteur.model.Karaoke;
import obvino.fr.app.gr.moteur.model.Lyric;
import obvino.fr.app.gr.moteur.model.Play;
import obvino.fr.app.gr.moteur.model.Top;
import obvino.fr.app.gr.moteur.model.Tour;
import obvino.fr.app.gr.moteur.model.TourInfo;
import obvino.fr.app.gr.moteur.model.Video;
import obvino.fr.app.gr.moteur.service.MediaService;
import obvino.fr.app.gr.moteur.service.ServiceManager;

/** Jobs 9-11, 13, 18, 20-23 and 26: the list screens on rows the test stored or the sync brought, and their taps. */
public class ListScreensTest extends ScreenTestBase {

    /**
     * Reads the text of the TextView with that id on the given screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Stores a tour whose date is day whole days after the epoch, with the country and longitude
     * fixed, and returns it.
     */
    private static Tour tour(int id, long day, String ville, String latitude, String url) {
        Tour tour = new Tour(id);
        // Days are turned into milliseconds, so 20000 sorts before 20100 whatever the time zone.
        tour.setDate(new Date(day * 86400000L));
        tour.setVille(ville);
        tour.setCountry("France");
        tour.setLatitude(latitude);
        tour.setLongitude("4.8");
        tour.setUrl(url);
        db().addTour(tour);
        return tour;
    }

    /** TourActivity as a tap on the only stored date opens it. */
    private static TourActivity openTour(String latitude, String url) {
        // All tours are cleared so that the one stored tour is row 0.
        db().deleteAllTours();
        tour(1, 20000, "Lyon", latitude, url);
        TourListActivity list = start(TourListActivity.class, menuTap("TOUR"));
        return start(TourActivity.class, tapRow(list, R.id.listView1, 0));
    }

    @Test
    public void tourDatesBySoonestFirstOrTheNoDateMessage() {
        db().deleteAllTours();
        TourListActivity empty = start(TourListActivity.class, menuTap("TOUR"));
        // With no stored tours the screen shows a text that ends with the no-dates message from
        // preferences.
        assertTrue(text(empty, R.id.noDateText).endsWith(pref().getString("defMessageNoTourDatesVC", "-")));

        // Paris is stored first but is the later date; Lyon at day 20000 must be row 0, so the
        // list sorts by date and not by insertion.
        tour(1, 20100, "Paris", "", "");
        tour(2, 20000, "Lyon", "", "");
        TourListActivity list = start(TourListActivity.class, menuTap("TOUR"));
        Intent detail = tapRow(list, R.id.listView1, 0);
        assertEquals(TourActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Lyon", ((Tour) detail.getSerializableExtra("tour")).getVille());
    }

    @Test
    public void tourDetailShowsRowsAndOpensMapsAndTickets() {
        TourActivity detail = openTour("45.7", "http://127.0.0.1:8089/site/index.html?page=tickets");
        ListView rows = detail.findViewById(R.id.tourInfoList);
        // The detail builds four info rows; row 1 joins the town and the country with a line
        // break.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("Lyon\nFrance", ((TourInfo) rows.getAdapter().getItem(1)).getInfo());

        detail.findViewById(R.id.btnMaps).performClick();
        // The maps intent carries the tour's latitude and the longitude 4.8 that tour() always
        // sets.
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().startsWith("http://maps.google.com/maps?q=loc:45.7,4.8"));
        detail.findViewById(R.id.btnTicket).performClick();
        assertEquals(Uri.parse("http://127.0.0.1:8089/site/index.html?page=tickets"), shadowOf(detail).getNextStartedActivity().getData());
    }

    @Test
    public void tourWithoutGpsOrTicketShowsTheirToasts() {
        // An empty latitude and an empty URL choose the toast branches instead of starting
        // intents.
        TourActivity detail = openTour("", "");
        detail.findViewById(R.id.btnMaps).performClick();
        assertEquals("No GPS data available for the moment.", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.btnTicket).performClick();
        assertEquals(pref().getString("defMessageNoTicket", "-"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void discographyByOrderOpensTheStoreAndAnAlbumShowsItsTracks() {
        db().deleteAllDisco();
        // The order-2 album is stored first, so the list's order must come from setOrder.
        Disco second = new Disco("d2");
        second.setOrder(2);
        second.setIdPlaystore("second");
        db().addDisco(second);
        Disco first = new Disco("d1");
        first.setOrder(1);
        first.setTitle("First album");
        first.setIdPlaystore("first");
        first.setChansons("[\"Intro\",\"Outro\"]");
        db().addDisco(first);

        DiscoListActivity list = start(DiscoListActivity.class, menuTap("DISCO"));
        // Row 0 is the order-1 album even though it was added second.
        assertEquals("First album", ((TextView) ((ListView) list.findViewById(R.id.listView1)).getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The store id gets an "album-" prefix in the market URI, so "first" becomes album-first.
        assertEquals(Uri.parse("market://details?id=album-first"), tapRow(list, R.id.listView1, 0).getData());

        DiscoActivity album = start(DiscoActivity.class, new Intent(list, DiscoActivity.class).putExtra("disco", first));
        assertEquals("First album", text(album, R.id.title));
        // The JSON array of songs is numbered from 1 and joined with line breaks:
        // ["Intro","Outro"] gives "1. Intro\n2. Outro".
        assertEquals("1. Intro\n2. Outro", text(album, R.id.tracks));
    }

    @Test
    public void friendsByOrderOpenStoreOrLinkAndReloadAfterTheSync() throws Exception {
        // Removes the friend named Web Friend from the local table only, leaving the two rows that
        // the count below checks.
        for (Friend friend : db().getAllFriends())
            if (friend.getName().equals("Web Friend")) db().deleteFriend(friend.getId());
        FriendListActivity list = start(FriendListActivity.class, menuTap("FRIENDS"));
        // Row 0 opens inside the app's WebViewActivity with its URL as an extra; row 1 opens a
        // market URI.
        Intent video = tapRow(list, R.id.listView1, 0);
        assertEquals(WebViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/site/index.html?page=youtube-friend", video.getStringExtra("url"));
        assertEquals(Uri.parse("market://details?id=com.example.obvino.friend"), tapRow(list, R.id.listView1, 1).getData());
        assertEquals(2, ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount());

        // the server still holds it: the app's own sync brings it back into the open list
        ProgressDialog progress = new ProgressDialog(list);
        // forceUpdate runs the sync. The test waits until the progress dialog is dismissed, then
        // idles the main looper so the open list reloads.
        ServiceManager.getInstance().forceUpdate(progress);
        await(() -> !progress.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // The friend brought back by the sync is now row 2.
        assertEquals("http://127.0.0.1:8089/site/index.html?page=web-friend", tapRow(list, R.id.listView1, 2).getStringExtra("url"));
    }

    @Test
    public void topRowOpensItsStorePage() {
        db().deleteAllTop();
        Top top = new Top(1);
        top.setName("Top artist");
        top.setPlayStoreURL("com.top");
        db().addTop(top);
        TopListActivity list = start(TopListActivity.class, menuTap("TOP"));
        assertEquals(Uri.parse("market://details?id=com.top"), tapRow(list, R.id.listView1, 0).getData());
    }

    @Test
    public void emptyListsShowTheNoDataMessage() throws Exception {
        // Both tables are emptied, and the loop opens each screen from the class named in its menu
        // intent, since both use the same NoData view and message.
        db().deleteAllTop();
        db().deleteAllLyric();
        for (String feature : new String[]{"TOP", "LYRICS"}) {
            Intent intent = menuTap(feature);
            // The activity is built straight from the intent's class name, because the loop does
            // not know the type.
            Activity list = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            assertEquals(View.VISIBLE, list.findViewById(R.id.NoData).getVisibility());
            assertEquals(pref().getString("defMessageNoData", "-"), text(list, R.id.NoData));
        }
    }

    @Test
    public void excluByOrderOpensTheDetailWithItsText() {
        db().deleteAllExclu();
        // Order 2 is inserted before order 1; a tap on row 0 must still open order 1.
        for (int order = 2; order >= 1; order--) {
            Exclu exclu = new Exclu("e" + order);
            exclu.setOrder(order);
            exclu.setType("text");
            exclu.setDescription("Exclu " + order);
            db().addExclu(exclu);
        }
        ExcluListActivity list = start(ExcluListActivity.class, menuTap("EXCLU"));
        ExcluActivity detail = start(ExcluActivity.class, tapRow(list, R.id.listView1, 0));
        assertEquals("Exclu 1", text(detail, R.id.textInfo));
        // A text exclu hides the media controls.
        assertEquals(View.GONE, detail.findViewById(R.id.mediaControl).getVisibility());
    }

    @Test
    public void excluAudioDownloadsItsPreviewThenPlaysAndPauses() throws Exception {
        // The seeded exclu tied to the exclu1 product, whose audio file the backend serves.
        Exclu audio = db().getExcluWithProductAttachString("obvino.demo.exclu1");
        File file = mediaFile(audio.getFile());
        ExcluActivity detail = start(ExcluActivity.class, tapRow(start(ExcluListActivity.class, menuTap("EXCLU")), R.id.listView1, 0));
        // Opening the detail shows the loading toast while the preview downloads.
        assertEquals(pref().getString("defMEssageChargement", "-"), ShadowToast.getTextOfLatestToast());
        // The progress bar going away marks the end of the download; the file then sits where
        // mediaFile says, and the player reports 3:00 from 180000 ms.
        await(() -> detail.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertTrue(file.isFile());
        assertEquals("3:00", text(detail, R.id.allTime));

        // The same button toggles between play and pause.
        detail.findViewById(R.id.imgPlay).performClick();
        assertTrue(MediaService.getInstance().isPlaying());
        detail.findViewById(R.id.imgPlay).performClick();
        assertFalse(MediaService.getInstance().isPlaying());
    }

    @Test
    public void lyricTapShowsItsText() {
        db().deleteAllLyric();
        Lyric lyric = new Lyric("l1");
        lyric.setName("Song");
        lyric.setText("La la la");
        db().addLyric(lyric);
        LyricListActivity list = start(LyricListActivity.class, menuTap("LYRICS"));
        // The action bar's custom title shows the lyrics title from preferences.
        assertEquals(pref().getString("defTitreLyricsVC", "-"), ((TextView) list.getActionBar().getCustomView().findViewById(R.id.customTitle)).getText().toString());
        tapRow(list, R.id.listView1, 0);
        // A row tap shows the lyric's text in an alert dialog rather than starting an activity.
        assertEquals("La la la", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Where FileLoader keeps the file of that URL, known to the media player as 3 minutes long. */
    private static File mediaFile(String url) {
        // The file name is url.hashCode() in decimal, which can start with a minus sign. The path
        // has to match the downloader's exactly, or the media info is registered for a source that
        // is never played.
        File file = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "files"), String.valueOf(url.hashCode()));
        // MediaInfo(180000, 0) means a 180000 ms duration and no preparation delay, which the
        // screens show as 3:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        return file;
    }

    @Test
    public void playTapDownloadsTheServedFileThenPlaysAndPauses() throws Exception {
        Play tuning = null;
        // Picks the play with order 1; if several match, the last one in the list wins.
        for (Play play : db().getAllPlay()) if (play.getOrder() == 1) tuning = play;
        File file = mediaFile(tuning.getFile());

        PlayListActivity list = start(PlayListActivity.class, menuTap("PLAY"));
        // the rows look for the file on the main thread, which downloads nothing
        assertFalse(file.exists());
        // The tap downloads the file away from the main thread and then plays it; await polls
        // until MediaService reports that it is playing.
        tapRow(list, R.id.listView1, 0);
        await(() -> MediaService.getInstance().isPlaying());
        assertTrue(file.isFile());
        assertEquals("Tuning", text(list, R.id.titlePlay));
        assertEquals("3:00", text(list, R.id.allTime));
        list.findViewById(R.id.imgPlay).performClick();
        assertFalse(MediaService.getInstance().isPlaying());

        // a download's refresh, from its thread, changes the rows on the main thread only
        ListView rows = list.findViewById(R.id.listView1);
        int count = rows.getAdapter().getCount();
        // The row is deleted from the database first, so the refresh has a change to show.
        db().deletePlay(tuning.getId());
        // Calls onKeyDown(888, null) from its own thread, as a finished download does.
        Thread download = new Thread(() -> list.onKeyDown(888, null));
        download.start();
        download.join();
        // Right after join the count has not changed, so the refresh was posted to the main thread
        // rather than run on the calling one; idling applies it and removes the row.
        assertEquals(count, rows.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count - 1, rows.getAdapter().getCount());
    }

    @Test
    public void karaokeByOrderOpensItsUrl() {
        db().deleteAllKaraoke();
        // Stored out of order, as in the exclu test, so row 0 must be order 1.
        for (int order = 2; order >= 1; order--) {
            Karaoke karaoke = new Karaoke("k" + order);
            karaoke.setOrder(order);
            karaoke.setURL("http://127.0.0.1:8089/site/index.html?page=karaoke" + order);
            db().addKaraoke(karaoke);
        }
        KaraokeListActivity list = start(KaraokeListActivity.class, menuTap("KARAOKE"));
        Intent web = tapRow(list, R.id.listView1, 0);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/site/index.html?page=karaoke1", web.getStringExtra("url"));
        // The title extra comes from the karaoke title in preferences.
        assertEquals(pref().getString("defTitreKaraokeVC", "-"), web.getStringExtra("title"));
    }

    @Test
    public void videoTapOpensItsUrl() {
        Video video = new Video(1);
        video.setDescriptionVideo("Clip");
        video.setUrlVideo("http://127.0.0.1:8089/site/index.html?page=clip");
        db().addVideo(video);
        // VideoActivity is built directly rather than from a menu tap, and a row tap opens the
        // video URL as a view intent.
        VideoActivity list = Robolectric.buildActivity(VideoActivity.class).setup().get();
        assertEquals(Uri.parse("http://127.0.0.1:8089/site/index.html?page=clip"), tapRow(list, R.id.listView1, 0).getData());
    }
}
