/*
 * Holds process-wide static state: the SharedPreferences opened by init, a lazily built map from
 * feature button file names to bundled drawables, the tutorial slides, and the settings entries
 * built from preferences. init must run before getsharedPref or getListInfo is used, because
 * sharedPref stays null until then and getListInfo reads from it directly. The button map and the
 * singleton are created on first request and reused afterwards.
 */
package obvino.fr.app.gr.moteur.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.model.Info;

/**
 * Constantes de l'application : les préférences partagées, les boutons de features livrés avec
 * l'application, le tutoriel et les écrans d'information.
 */
public class Constantes {

    private static Constantes instance = null;
    /**
     * Null until init runs; after that every reader gets the same preferences object.
     */
    private static SharedPreferences sharedPref;
    /**
     * Null until the first getlist_btn_local call, then kept for the life of the process.
     */
    private static HashMap<String, Integer> list_btn_local;

    /**
     * Default of the "flagFirstBoot" preference: true until HomePageActivity has shown the tutorial.
     */
    public static boolean flagFirstBoot = true;

    /**
     * Slide i shows image i with text i of listTutoTextCollection, so both arrays must keep the
     * same length, three here.
     */
    public static int[] listTutoImgCollection = {R.drawable.tuto_1, R.drawable.tuto_2, R.drawable.tuto_3};
    public static String[] listTutoTextCollection = {
            "Welcome! Tap the home button to open the menu.",
            "Pick a feature in the menu: news, tour dates, music, photos and more.",
            "Content updates by itself. Enjoy!"};

    private Constantes() {
    }

    /**
     * Must run first in MyApplication.onCreate: ServiceManager and some activities read
     * getsharedPref() in their field initialisers.
     */
    public static void init(Context ctx) {
        // The preference file is named after the package and private to the app, so any Context of
        // this app opens the same file.
        sharedPref = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
    }

    public static Constantes getInstance() {
        // The first call creates the single instance; every later call returns that same object.
        if (instance == null) instance = new Constantes();
        return instance;
    }

    public static SharedPreferences getsharedPref() {
        return sharedPref;
    }

    /**
     * Feature buttons bundled with the app, by the name features.json gives them.
     */
    public static HashMap<String, Integer> getlist_btn_local() {
        // The map is built once and the field itself is returned, so a change a caller makes is
        // seen by every later call; a name not listed below gives null from get.
        if (list_btn_local == null) {
            list_btn_local = new HashMap<String, Integer>();
            list_btn_local.put("btn_news.png", R.drawable.btn_news);
            list_btn_local.put("btn_tour.png", R.drawable.btn_tour);
            list_btn_local.put("btn_disco.png", R.drawable.btn_disco);
            list_btn_local.put("btn_media.png", R.drawable.btn_media);
            list_btn_local.put("btn_friends.png", R.drawable.btn_friends);
            list_btn_local.put("btn_stream.png", R.drawable.btn_stream);
            list_btn_local.put("btn_shop.png", R.drawable.btn_shop);
            list_btn_local.put("btn_live.png", R.drawable.btn_live);
            list_btn_local.put("btn_photolab.png", R.drawable.btn_photolab);
            list_btn_local.put("btn_totem.png", R.drawable.btn_totem);
            list_btn_local.put("btn_top.png", R.drawable.btn_top);
            list_btn_local.put("btn_bio.png", R.drawable.btn_bio);
            list_btn_local.put("btn_exclu.png", R.drawable.btn_exclu);
            list_btn_local.put("btn_newsletter.png", R.drawable.btn_newsletter);
            list_btn_local.put("btn_lyrics.png", R.drawable.btn_lyrics);
            list_btn_local.put("btn_play.png", R.drawable.btn_play);
            list_btn_local.put("btn_karaoke.png", R.drawable.btn_karaoke);
            list_btn_local.put("btn_like.png", R.drawable.btn_like);
            list_btn_local.put("btn_crowdfunding.png", R.drawable.btn_crowdfunding);
            list_btn_local.put("btn_email.png", R.drawable.btn_email);
            list_btn_local.put("btn_website.png", R.drawable.btn_website);
            list_btn_local.put("btn_contest.png", R.drawable.btn_contest);
            list_btn_local.put("btn_settings.png", R.drawable.btn_settings);
        }
        return list_btn_local;
    }

    /**
     * Entries of the settings screen (credits, licence, share, support), built from the current
     * conf preferences on each call.
     */
    public Info[] getListInfo() {
        // Returns four entries in this order: credits, licence, share, support; a missing
        // preference reads as "". For example app_version "1.2" and defNumVersionMoteur "7" make
        // the support footer "Version 1.2 (7)", and with neither set it becomes "Version  ()".
        return new Info[]{
                new Info("Inf_Cre", "Credits", sharedPref.getString("defLblNom", "") + " " + sharedPref.getString("app_version", ""),
                        sharedPref.getString("defTextViewCreditsVC", ""), ""),
                new Info("Inf_Lic", "Licence", "", "", ""),
                new Info("Inf_Par", "Share", "", sharedPref.getString("defTextViewPartageVC", ""), ""),
                new Info("Inf_Sup", sharedPref.getString("defLblSupport", ""), "", sharedPref.getString("defTextViewSupport", ""),
                        "Version " + sharedPref.getString("app_version", "") + " (" + sharedPref.getString("defNumVersionMoteur", "") + ")")
        };
    }
}
