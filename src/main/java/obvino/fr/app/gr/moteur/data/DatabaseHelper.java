/*
 * Opens the app's local SQLite file through ORMLite and maps thirteen model classes to tables.
 * onCreate builds every table when the file is first made. onUpgrade runs when the stored schema
 * version is below DATABASE_VERSION; it drops each table and rebuilds them through onCreate, so no
 * rows survive a version change. Callers get one Dao per entity from the getters, each created on
 * first request and kept in a field for later calls. A separate ConnectionSource reference can be
 * stored and read back through its own getter and setter.
 */
package obvino.fr.app.gr.moteur.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import obvino.fr.app.gr.moteur.model.Disco;
import obvino.fr.app.gr.moteur.model.Exclu;
import obvino.fr.app.gr.moteur.model.Feature;
import obvino.fr.app.gr.moteur.model.Filtre;
import obvino.fr.app.gr.moteur.model.Friend;
import obvino.fr.app.gr.moteur.model.Karaoke;
import obvino.fr.app.gr.moteur.model.Like;
import obvino.fr.app.gr.moteur.model.Lyric;
import obvino.fr.app.gr.moteur.model.Play;
import obvino.fr.app.gr.moteur.model.Product;
import obvino.fr.app.gr.moteur.model.Top;
import obvino.fr.app.gr.moteur.model.Tour;
import obvino.fr.app.gr.moteur.model.Video;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Each DAO field stays null until its getter first runs, then holds that Dao for the life of
     * this helper; all are keyed by Integer.
     */
    private Dao<Feature, Integer> featureDao = null;
    private Dao<Friend, Integer> friendDao = null;
    private Dao<Tour, Integer> tourDao = null;
    private Dao<Video, Integer> videoDao = null;
    private Dao<Top, Integer> topDao = null;
    private Dao<Disco, Integer> discoDao = null;
    private Dao<Exclu, Integer> excluDao = null;
    private Dao<Filtre, Integer> filtreDao = null;
    private Dao<Like, Integer> likeDao = null;
    private Dao<Product, Integer> productDao = null;
    private Dao<Lyric, Integer> lyricDao = null;
    private Dao<Play, Integer> playDao = null;
    private Dao<Karaoke, Integer> karaokeDao = null;
    /**
     * Written only by setConnectionSourceLien and read only by its getter; the table work in this
     * class uses the connection source passed into onCreate and onUpgrade instead.
     */
    private ConnectionSource connectionSourceLien;

    // name of the database file for your application -- change to something appropriate for your app
    private static final String DATABASE_NAME = "DBObviNoApps.sqlite";

    // any time you make changes to your database objects, you may have to increase the database version
    public static final int DATABASE_VERSION = 9;

    /**
     * The null cursor factory keeps SQLite's default cursors, and DATABASE_VERSION is what the
     * version stored in the file is compared against on open to pick onCreate, onUpgrade or
     * neither.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. Tables are created in the order listed;
     * a failure stops every table after it and is thrown, so the creation is rolled back and runs
     * again on the next open.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTable, unlike createTableIfNotExists, fails if the table is already there,
            // which relies on the file being new or on onUpgrade having dropped the table first.
            TableUtils.createTable(connectionSource, Feature.class);
            TableUtils.createTable(connectionSource, Friend.class);
            TableUtils.createTable(connectionSource, Tour.class);
            TableUtils.createTable(connectionSource, Video.class);
            TableUtils.createTable(connectionSource, Top.class);
            TableUtils.createTable(connectionSource, Disco.class);
            TableUtils.createTable(connectionSource, Exclu.class);
            TableUtils.createTable(connectionSource, Filtre.class);
            TableUtils.createTable(connectionSource, Like.class);
            TableUtils.createTable(connectionSource, Product.class);
            TableUtils.createTable(connectionSource, Lyric.class);
            TableUtils.createTable(connectionSource, Play.class);
            TableUtils.createTable(connectionSource, Karaoke.class);
            Log.i(getClass().getName(), "Database Created");
        }
        catch (SQLException e) {
            // The android SQLException is unchecked and the java.sql one is checked; both are
            // logged and rethrown wrapped in a RuntimeException, so opening the database fails
            // instead of going on with missing tables.
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
        catch (java.sql.SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs when the file's stored version is lower than DATABASE_VERSION, for example a file at 8
     * opened with 9 gives oldVer 8 and newVer 9. Neither number is read, so any jump, of one step
     * or several, wipes and rebuilds all thirteen tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onUpgrade");
            // Passing true makes dropTable ignore errors, so a table that an older schema never
            // had does not stop the drops that follow.
            TableUtils.dropTable(connectionSource, Feature.class, true);
            TableUtils.dropTable(connectionSource, Friend.class, true);
            TableUtils.dropTable(connectionSource, Tour.class, true);
            TableUtils.dropTable(connectionSource, Video.class, true);
            TableUtils.dropTable(connectionSource, Top.class, true);
            TableUtils.dropTable(connectionSource, Disco.class, true);
            TableUtils.dropTable(connectionSource, Exclu.class, true);
            TableUtils.dropTable(connectionSource, Filtre.class, true);
            TableUtils.dropTable(connectionSource, Like.class, true);
            TableUtils.dropTable(connectionSource, Product.class, true);
            TableUtils.dropTable(connectionSource, Lyric.class, true);
            TableUtils.dropTable(connectionSource, Play.class, true);
            TableUtils.dropTable(connectionSource, Karaoke.class, true);
            // after we drop the old databases, we create the new ones
            onCreate(db, connectionSource);
        }
        catch (java.sql.SQLException e) {
            // Only the checked exception from dropTable is caught here; a RuntimeException thrown
            // by the onCreate call passes through unchanged.
            Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Asks the base helper for the Dao on the first call and stores it, so later calls return the
     * same instance. If getDao throws, the field stays null and the next call tries again.
     */
    public Dao<Feature, Integer> getFeaturesDao() throws java.sql.SQLException {
        if (featureDao == null) {
            featureDao = getDao(Feature.class);
        }
        return featureDao;
    }

    /**
     * Same lazy create-then-reuse pattern as getFeaturesDao, applied to each remaining entity
     * below.
     */
    public Dao<Friend, Integer> getFriendsDao() throws java.sql.SQLException {
        if (friendDao == null) {
            friendDao = getDao(Friend.class);
        }
        return friendDao;
    }

    public Dao<Tour, Integer> getToursDao() throws java.sql.SQLException {
        if (tourDao == null) {
            tourDao = getDao(Tour.class);
        }
        return tourDao;
    }

    public Dao<Video, Integer> getVideosDao() throws java.sql.SQLException {
        if (videoDao == null) {
            videoDao = getDao(Video.class);
        }
        return videoDao;
    }

    public Dao<Top, Integer> getTopDao() throws java.sql.SQLException {
        if (topDao == null) {
            topDao = getDao(Top.class);
        }
        return topDao;
    }

    public Dao<Disco, Integer> getDiscoDao() throws java.sql.SQLException {
        if (discoDao == null) {
            discoDao = getDao(Disco.class);
        }
        return discoDao;
    }

    public Dao<Exclu, Integer> getExcluDao() throws java.sql.SQLException {
        if (excluDao == null) {
            excluDao = getDao(Exclu.class);
        }
        return excluDao;
    }
    public Dao<Filtre, Integer> getFiltreDao() throws java.sql.SQLException {
        if (filtreDao == null) {
            filtreDao = getDao(Filtre.class);
        }
        return filtreDao;
    }
    public Dao<Like, Integer> getLikeDao() throws java.sql.SQLException {
        if (likeDao == null) {
            likeDao = getDao(Like.class);
        }
        return likeDao;
    }
    public Dao<Product, Integer> getProductDao() throws java.sql.SQLException {
        if (productDao == null) {
            productDao = getDao(Product.class);
        }
        return productDao;
    }
    public Dao<Lyric, Integer> getLyricDao() throws java.sql.SQLException {
        if (lyricDao == null) {
            lyricDao = getDao(Lyric.class);
        }
        return lyricDao;
    }

    public Dao<Play, Integer> getPlayDao() throws java.sql.SQLException {
        if (playDao == null) {
            playDao = getDao(Play.class);
        }
        return playDao;
    }

    public Dao<Karaoke, Integer> getKaraokeDao() throws java.sql.SQLException {
        if (karaokeDao == null) {
            karaokeDao = getDao(Karaoke.class);
        }
        return karaokeDao;
    }

    /**
     * Returns null until setConnectionSourceLien has been called.
     */
    public ConnectionSource getConnectionSourceLien() {
        return connectionSourceLien;
    }

    public void setConnectionSourceLien(ConnectionSource connectionSourceLien) {
        this.connectionSourceLien = connectionSourceLien;
    }
}
