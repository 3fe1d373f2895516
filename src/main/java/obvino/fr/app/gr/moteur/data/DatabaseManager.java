/*
 * Keeps one process-wide access point to the app's local tables, offering read, write and delete
 * calls for each record type, each routed through a per-type DAO taken from a shared helper. init
 * must run first: it builds the single instance, whose constructor creates that helper, plus an
 * image loader and a file loader built from the same Context. Every data method reaches the helper
 * through getHelper, so a call made before init dereferences null and throws a
 * NullPointerException that is not caught here. Each method catches SQLException, prints it, and
 * returns null or does nothing, so callers see failure only as missing data. deleteAllDB empties
 * most tables and then both loader caches.
 */
package obvino.fr.app.gr.moteur.data;

import android.content.Context;
import android.util.Log;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obvino.fr.app.gr.moteur.imageloader.FileLoader;
import obvino.fr.app.gr.moteur.imageloader.ImageLoader;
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

/**
 * Two lookup styles coexist: Feature, Tour, Video and Top are read by an int key through
 * queryForId, while Friend, Disco, Exclu, Lyric, Filtre, Play, Karaoke, Like and Product are read
 * by matching a String against the column named id through a field-value map.
 */
public class DatabaseManager {

	/**
	 * Null until init runs; getInstance hands this field back unchanged, so it yields null before
	 * init.
	 */
	private static DatabaseManager instance;
	/**
	 * Static rather than per instance: the private constructor assigns it, and every data method
	 * reads it through getHelper.
	 */
	private static DatabaseHelper helper;
	/**
	 * Built once in init from the same Context, but replaceable later through setImageLoader;
	 * deleteAllDB clears the cache of whichever loader is held here at that moment.
	 */
	private static ImageLoader imageLoader;
	/**
	 * Built once in init and has no setter, so it stays the loader created on the first init call.
	 */
	private static FileLoader fileLoader;
	
	/**
	 * Only the first call builds anything; later calls log and return, so the helper and loaders
	 * stay tied to the first Context even when a different Context is passed.
	 */
	public static void init(Context ctx) {		
		Log.i("DatabaseManager", "Initialisation");
		if (instance == null) {
			instance = new DatabaseManager(ctx);
			imageLoader = new ImageLoader(ctx);
			fileLoader = new FileLoader(ctx);
		}
	}
	
	public static DatabaseManager getInstance() {
		return instance;		
	}
	
	/**
	 * Private so that instances come only from init; it writes the static helper field, which is
	 * why getHelper returns null until init has run.
	 */
	private DatabaseManager(Context ctx) {
			helper = new DatabaseHelper(ctx);		
	}
	
	/**
	 * Static, so callers can reach the helper without the instance; it is the single path every
	 * data method below uses to get a DAO.
	 */
	public static DatabaseHelper getHelper() {
		return helper; 
	}
	
	public static ImageLoader getImageLoader() {
		return imageLoader; 
	}
	
	public static FileLoader getFileLoader() {
		return fileLoader; 
	}
	
	/**
	 * Swaps the shared loader without touching the instance or the helper. Once init has run, a
	 * later init call does not overwrite this value, because init skips its body when the instance
	 * already exists.
	 */
	public static void setImageLoader(ImageLoader imageLoader) {
		DatabaseManager.imageLoader = imageLoader;
	}
	
	/**
	 * Clears twelve tables in a fixed sequence, then both loader caches. Each delete method
	 * catches its own SQLException, so a failure in one table is printed and the next table is
	 * still processed. The Video table has no step here and keeps its rows.
	 */
	public void deleteAllDB(){
		deleteAllDisco();
		deleteAllFeatures();
		deleteAllFriends();
		deleteAllTop();
		deleteAllTours();
		deleteAllExclu();
		deleteAllFiltre();
		deleteAllLike();
		deleteAllProduct();
		deleteAllPlay();
		deleteAllLyric();
		deleteAllKaraoke();
		
		// Reached only if no table step throws an unchecked exception, since the methods above
		// catch SQLException alone.
		imageLoader.clearCache();
		fileLoader.clearCache();
	}
	
	/**
	 * Returns null, not a list, when the query throws SQLException, so callers must guard against
	 * null before iterating.
	 */
	public List<Feature>getAllFeatures()
	{
		List<Feature>features = null;
		try {
			features = getHelper().getFeaturesDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return features;
	}
	
	/**
	 * Filters on the column named actif equal to true; the column name is a literal string, so it
	 * has to match the Feature mapping exactly or the query fails and null comes back.
	 */
	public List<Feature>getActivesFeatures()
	{
		List<Feature>features = null;
		try {
			features = getHelper().getFeaturesDao().queryForEq("actif", true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return features;
	}

	/**
	 * Reads by int key; because the SQLException is swallowed and the initial null returned, a
	 * null result can mean a failed query as well as an absent row.
	 */
	public Feature getFeatureWithId(int featureId)
	{
		Feature feature = null;
		try {
			feature = getHelper().getFeaturesDao().queryForId(featureId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return feature;
	}
	
	/**
	 * Like every write method in this class, it returns nothing and swallows SQLException, so the
	 * caller cannot learn whether the row was stored.
	 */
	public void addFeature(Feature feature)
	{
		try {
			getHelper().getFeaturesDao().create(feature);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateFeature(Feature feature)
	{
		try {
			getHelper().getFeaturesDao().update(feature);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteFeature(Feature feature)
	{
		try {
			getHelper().getFeaturesDao().delete(feature);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes by int key without loading the row first, unlike the String overloads further down,
	 * which query and then delete.
	 */
	public void deleteFeature(int  feature)
	{
		try {
			getHelper().getFeaturesDao().deleteById(feature);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads every row through getAllFeatures and hands that list to a bulk delete, so the whole
	 * table is read into memory before it is emptied.
	 */
	public void deleteAllFeatures()
	{
		try {
			getHelper().getFeaturesDao().delete(getAllFeatures());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Méthodes relatives aux Friends
	 */
	
	public List<Friend> getAllFriends()
	{
		List<Friend>artistes = null;
		try {
			artistes = getHelper().getFriendsDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return artistes;
	}
	
	/**
	 * Matches the String against the column named id through a one-entry field-value map and keeps
	 * only the first row returned. Example: if two rows match, the second is ignored; if none
	 * match or the query throws, the result is null.
	 */
	public Friend getFriendWithIdString(String id)
	{
		List<Friend>items = null;
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			items = getHelper().getFriendsDao().queryForFieldValues(fielValue);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The null check covers the swallowed-exception path, where items keeps its initial null;
		// the size check covers a query that matched nothing.
		return (items != null && items.size() > 0)?items.get(0):null;
	}
	
	public void addFriend(Friend friend)
	{
		try {
			getHelper().getFriendsDao().create(friend);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateFriend(Friend artiste)
	{
		try {
			getHelper().getFriendsDao().update(artiste);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteFriend(Friend artiste)
	{
		try {
			getHelper().getFriendsDao().delete(artiste);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteFriend(int  friend)
	{
		try {
			getHelper().getFriendsDao().deleteById(friend);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Two steps: query by the id column, then delete only the first match, so if several rows
	 * share that id the others remain. With no match the size check skips the delete and nothing
	 * changes.
	 */
	public void deleteFriend(String id)
	{
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			List<Friend> item = getHelper().getFriendsDao().queryForFieldValues(fielValue);
			if(item.size()>0)
			{
				getHelper().getFriendsDao().delete(item.get(0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same read-then-bulk-delete pattern as deleteAllFeatures, called from deleteAllDB.
	 */
	public void deleteAllFriends()
	{
		try {
			getHelper().getFriendsDao().delete(getAllFriends());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Tours use an int key like Features and have no String lookup or String delete.
	 */
	public List<Tour> getAllTours()
	{
		List<Tour>tours = null;
		try {
			tours = getHelper().getToursDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tours;
	}
	
	public Tour getTourWithId(int tourId)
	{
		Tour tour = null;
		try {
			tour = getHelper().getToursDao().queryForId(tourId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tour;
	}
	
	public void addTour(Tour tour)
	{
		try {
			getHelper().getToursDao().create(tour);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateTour(Tour tour)
	{
		try {
			getHelper().getToursDao().update(tour);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteTour(Tour tour)
	{
		try {
			getHelper().getToursDao().delete(tour);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteTour(int  tour)
	{
		try {
			getHelper().getToursDao().deleteById(tour);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Empties the Tour table by reading all rows first and deleting that list in one call.
	 */
	public void deleteAllTours()
	{
		try {
			getHelper().getToursDao().delete(getAllTours());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Video offers only list, get by int key, add, update and delete by object; there is no delete
	 * by id and no bulk delete, and deleteAllDB has no video step.
	 */
	public List<Video> getAllVideos()
	{
		List<Video>videos = null;
		try {
			videos = getHelper().getVideosDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return videos;
	}
	
	public Video getVideoWithId(int videoId)
	{
		Video video = null;
		try {
			video = getHelper().getVideosDao().queryForId(videoId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return video;
	}
	
	public void addVideo(Video video)
	{
		try {
			getHelper().getVideosDao().create(video);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateVideo(Video video)
	{
		try {
			getHelper().getVideosDao().update(video);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteVideo(Video video)
	{
		try {
			getHelper().getVideosDao().delete(video);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Top also uses an int key, read through queryForId in getTopWithId.
	 */
	public List<Top> getAllTop()
	{
		List<Top>tops = null;
		try {
			tops = getHelper().getTopDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return tops;
	}
	
	public Top getTopWithId(int topId)
	{
		Top top = null;
		try {
			top = getHelper().getTopDao().queryForId(topId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return top;
	}
	
	public void addTop(Top top)
	{
		try {
			getHelper().getTopDao().create(top);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateTop(Top top)
	{
		try {
			getHelper().getTopDao().update(top);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteTop(Top top)
	{
		try {
			getHelper().getTopDao().delete(top);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteTop(int  top)
	{
		try {
			getHelper().getTopDao().deleteById(top);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Read-then-bulk-delete; a SQLException from either the read or the delete is printed and the
	 * method returns normally.
	 */
	public void deleteAllTop()
	{
		try {
			getHelper().getTopDao().delete(getAllTop());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Disco rows are found by a String id rather than by queryForId.
	 */
	public List<Disco> getAllDisco()
	{
		List<Disco>disco = null;
		try {
			disco = getHelper().getDiscoDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return disco;
	}
	
	/**
	 * Same first-match lookup on the id column as getFriendWithIdString, applied to the Disco DAO;
	 * null on no match or failure.
	 */
	public Disco getDiscoWithIdString(String id)
	{
		List<Disco>items = null;
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			items = getHelper().getDiscoDao().queryForFieldValues(fielValue);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (items != null && items.size() > 0)?items.get(0):null;
	}
	
	public void addDisco(Disco disco)
	{
		try {
			getHelper().getDiscoDao().create(disco);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateDisco(Disco disco)
	{
		try {
			getHelper().getDiscoDao().update(disco);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteDisco(Disco disco)
	{
		try {
			getHelper().getDiscoDao().delete(disco);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteDisco(int  disco)
	{
		try {
			getHelper().getDiscoDao().deleteById(disco);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes only the first Disco whose id column equals the String; nothing happens when no row
	 * matches.
	 */
	public void deleteDisco(String id)
	{
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			List<Disco> item = getHelper().getDiscoDao().queryForFieldValues(fielValue);
			if(item.size()>0)
			{
				getHelper().getDiscoDao().delete(item.get(0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Called first by deleteAllDB, before any other table is cleared.
	 */
	public void deleteAllDisco()
	{
		try {
			getHelper().getDiscoDao().delete(getAllDisco());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Exclu rows can be found either by id or by the column named productattached.
	 */
	public List<Exclu> getAllExclu()
	{
		List<Exclu>exclu = null;
		try {
			exclu = getHelper().getExcluDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return exclu;
	}
	
	public Exclu getExcluWithIdString(String id)
	{
		List<Exclu>items = null;
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			items = getHelper().getExcluDao().queryForFieldValues(fielValue);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (items != null && items.size() > 0)?items.get(0):null;
	}
	
	/**
	 * Matches the given link against the column named productattached instead of id and returns
	 * the first Exclu found; null when nothing matches or the query throws.
	 */
	public Exclu getExcluWithProductAttachString(String link)
	{
		List<Exclu>items = null;
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("productattached", link);
			items = getHelper().getExcluDao().queryForFieldValues(fielValue);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (items != null && items.size() > 0)?items.get(0):null;
	}
	
	public void addExclu(Exclu exclu)
	{
		try {
			getHelper().getExcluDao().create(exclu);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateExclu(Exclu exclu)
	{
		try {
			getHelper().getExcluDao().update(exclu);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteExclu(Exclu exclu)
	{
		try {
			getHelper().getExcluDao().delete(exclu);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteExclu(int  exclu)
	{
		try {
			getHelper().getExcluDao().deleteById(exclu);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Query then delete of the first match only; further rows with the same id stay in the table.
	 */
	public void deleteExclu(String id)
	{
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			List<Exclu> exclu = getHelper().getExcluDao().queryForFieldValues(fielValue);
			if(exclu.size()>0)
			{
				getHelper().getExcluDao().delete(exclu.get(0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAllExclu()
	{
		try {
			getHelper().getExcluDao().delete(getAllExclu());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Lyric follows the same String-id pattern: list, first-match lookup, add, update and three
	 * delete overloads.
	 */
	public List<Lyric> getAllLyric()
	{
		List<Lyric>lyric = null;
		try {
			lyric = getHelper().getLyricDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return lyric;
	}
	
	public Lyric getLyricWithIdString(String id)
	{
		List<Lyric>items = null;
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			items = getHelper().getLyricDao().queryForFieldValues(fielValue);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (items != null && items.size() > 0)?items.get(0):null;
	}
	
	public void addLyric(Lyric lyric)
	{
		try {
			getHelper().getLyricDao().create(lyric);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateLyric(Lyric lyric)
	{
		try {
			getHelper().getLyricDao().update(lyric);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteLyric(Lyric lyric)
	{
		try {
			getHelper().getLyricDao().delete(lyric);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteLyric(int  lyric)
	{
		try {
			getHelper().getLyricDao().deleteById(lyric);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes the first Lyric whose id column equals the String; the size check makes a missing id
	 * a no-op.
	 */
	public void deleteLyric(String id)
	{
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			List<Lyric> lyric = getHelper().getLyricDao().queryForFieldValues(fielValue);
			if(lyric.size()>0)
			{
				getHelper().getLyricDao().delete(lyric.get(0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAllLyric()
	{
		try {
			getHelper().getLyricDao().delete(getAllLyric());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Filtre keeps the same pattern; its delete overloads are declared in a different order but
	 * behave like the Lyric ones.
	 */
	public List<Filtre> getAllFiltre()
	{
		List<Filtre>filtre = null;
		try {
			filtre = getHelper().getFiltreDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return filtre;
	}
	
	/**
	 * First-match lookup on the id column; null when the list is null after a failure or empty
	 * after a miss.
	 */
	public Filtre getFiltreWithIdString(String id)
	{
		List<Filtre>filtre = null;
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			filtre = getHelper().getFiltreDao().queryForFieldValues(fielValue);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (filtre != null && filtre.size() > 0)?filtre.get(0):null;
	}
	
	
	public void addFiltre(Filtre filtre)
	{
		try {
			getHelper().getFiltreDao().create(filtre);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateFiltre(Filtre filtre)
	{
		try {
			getHelper().getFiltreDao().update(filtre);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteFiltre(Filtre filtre)
	{
		try {
			getHelper().getFiltreDao().delete(filtre);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the first matching row is deleted; the int overload below removes by key instead.
	 */
	public void deleteFiltre(String id)
	{
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			List<Filtre> filtre = getHelper().getFiltreDao().queryForFieldValues(fielValue);
			if(filtre.size()>0)
			{
				getHelper().getFiltreDao().delete(filtre.get(0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteFiltre(int  filtre)
	{
		try {
			getHelper().getFiltreDao().deleteById(filtre);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAllFiltre()
	{
		try {
			getHelper().getFiltreDao().delete(getAllFiltre());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Play rows are looked up by a String id through the field-value map.
	 */
	public List<Play> getAllPlay()
	{
		List<Play>play = null;
		try {
			play = getHelper().getPlayDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return play;
	}
	
	/**
	 * Returns the first Play whose id column equals the String, or null.
	 */
	public Play getPlayWithIdString(String id)
	{
		List<Play>play = null;
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			play = getHelper().getPlayDao().queryForFieldValues(fielValue);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (play != null && play.size() > 0)?play.get(0):null;
	}
	
	
	public void addPlay(Play play)
	{
		try {
			getHelper().getPlayDao().create(play);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updatePlay(Play play)
	{
		try {
			getHelper().getPlayDao().update(play);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deletePlay(Play play)
	{
		try {
			getHelper().getPlayDao().delete(play);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Query then delete of the first match; with no match nothing is removed.
	 */
	public void deletePlay(String id)
	{
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			List<Play> play = getHelper().getPlayDao().queryForFieldValues(fielValue);
			if(play.size()>0)
			{
				getHelper().getPlayDao().delete(play.get(0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deletePlay(int  play)
	{
		try {
			getHelper().getPlayDao().deleteById(play);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAllPlay()
	{
		try {
			getHelper().getPlayDao().delete(getAllPlay());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Karaoke follows the same String-id pattern, and deleteAllDB clears this table last.
	 */
	public List<Karaoke> getAllKaraoke()
	{
		List<Karaoke>karaoke = null;
		try {
			karaoke = getHelper().getKaraokeDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return karaoke;
	}
	
	/**
	 * First-match lookup on the id column; a miss and a failed query both give null.
	 */
	public Karaoke getKaraokeWithIdString(String id)
	{
		List<Karaoke>karaoke = null;
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			karaoke = getHelper().getKaraokeDao().queryForFieldValues(fielValue);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (karaoke != null && karaoke.size() > 0)?karaoke.get(0):null;
	}
	
	
	public void addKaraoke(Karaoke karaoke)
	{
		try {
			getHelper().getKaraokeDao().create(karaoke);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateKaraoke(Karaoke karaoke)
	{
		try {
			getHelper().getKaraokeDao().update(karaoke);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteKaraoke(Karaoke karaoke)
	{
		try {
			getHelper().getKaraokeDao().delete(karaoke);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes only the first Karaoke with that id; the size check skips the delete on a miss.
	 */
	public void deleteKaraoke(String id)
	{
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			List<Karaoke> karaoke = getHelper().getKaraokeDao().queryForFieldValues(fielValue);
			if(karaoke.size()>0)
			{
				getHelper().getKaraokeDao().delete(karaoke.get(0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteKaraoke(int  karaoke)
	{
		try {
			getHelper().getKaraokeDao().deleteById(karaoke);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAllKaraoke()
	{
		try {
			getHelper().getKaraokeDao().delete(getAllKaraoke());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Like rows use the same String-id lookup and delete pattern.
	 */
	public List<Like> getAllLike()
	{
		List<Like>like = null;
		try {
			like = getHelper().getLikeDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return like;
	}
	
	/**
	 * Returns the first Like whose id column equals the String, or null.
	 */
	public Like getLikeWithIdString(String id)
	{
		List<Like>like = null;
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			like = getHelper().getLikeDao().queryForFieldValues(fielValue);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (like != null && like.size() > 0)?like.get(0):null;
	}
	
	public void addLike(Like like)
	{
		try {
			getHelper().getLikeDao().create(like);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateLike(Like like)
	{
		try {
			getHelper().getLikeDao().update(like);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteLike(Like like)
	{
		try {
			getHelper().getLikeDao().delete(like);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Query then delete of the first match only.
	 */
	public void deleteLike(String id)
	{
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			List<Like> like = getHelper().getLikeDao().queryForFieldValues(fielValue);
			if(like.size()>0)
			{
				getHelper().getLikeDao().delete(like.get(0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteLike(int  like)
	{
		try {
			getHelper().getLikeDao().deleteById(like);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAllLike()
	{
		try {
			getHelper().getLikeDao().delete(getAllLike());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns every Product row, or null when the query throws SQLException.
	 */
	public List<Product> getAllProduct()
	{
		List<Product>like = null;
		try {
			like = getHelper().getProductDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return like;
	}
	
	/**
	 * Lookup used by isBuy: first Product whose id column equals the String, or null.
	 */
	public Product getProductWithIdString(String id)
	{
		List<Product>product = null;
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			product = getHelper().getProductDao().queryForFieldValues(fielValue);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (product != null && product.size() > 0)?product.get(0):null;
	}
	
	/**
	 * Matches against the column named likeLink instead of id and returns the first Product found;
	 * null on no match or failure.
	 */
	public Product getProductWithLikeLinkString(String likeLink)
	{
		List<Product>product = null;
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("likeLink", likeLink);
			product = getHelper().getProductDao().queryForFieldValues(fielValue);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (product != null && product.size() > 0)?product.get(0):null;
	}
	
	public void addProduct(Product product)
	{
		try {
			getHelper().getProductDao().create(product);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateProduct(Product product)
	{
		try {
			getHelper().getProductDao().update(product);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteProduct(Product product)
	{
		try {
			getHelper().getProductDao().delete(product);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes the first Product whose id column equals the String; other rows with that id remain.
	 */
	public void deleteProduct(String id)
	{
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("id", id);
			List<Product> product = getHelper().getProductDao().queryForFieldValues(fielValue);
			if(product.size()>0)
			{
				getHelper().getProductDao().delete(product.get(0));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteProduct(int  product)
	{
		try {
			getHelper().getProductDao().deleteById(product);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Empties the Product table, which also makes isBuy and isNoPub return false afterwards, since
	 * both find no rows.
	 */
	public void deleteAllProduct()
	{
		try {
			getHelper().getProductDao().delete(getAllProduct());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds on getProductWithIdString, so an unknown id, a failed query and a product whose isBuy
	 * is false all give false. Example: asking for an id with no row returns false rather than
	 * throwing.
	 */
	public boolean isBuy(String id){
		Product product = getProductWithIdString(id);
		
		if(product == null){
			return false;
		}else{
			return product.isBuy();
		}
	}
	
	/**
	 * Looks for products whose type column equals the literal pubstop and answers with the first
	 * one's isBuy. No such product, or a failed query, gives false; if several rows share that
	 * type, only the first one returned decides the answer.
	 */
	public boolean isNoPub(){
		
		List<Product>product = null;
		try {
			Map<String, Object> fielValue = new HashMap<String,Object>();
			fielValue.put("type", "pubstop");
			product = getHelper().getProductDao().queryForFieldValues(fielValue);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return (product != null && product.size() > 0)?product.get(0).isBuy():false;
	}
	
}
