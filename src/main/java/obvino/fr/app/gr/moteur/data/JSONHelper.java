/*
 * Keeps the app's local content and settings in step with remote sources: JSON text fetched
 * elsewhere, and Parse classes and config queried here with blocking calls. getMajConf and
 * getMajEntite stage a newer serial under new_confSerial or new_entiteSerial, and getAGM_Conf or
 * getFeatures later copy it into confSerial or entiteSerial, so a check should run before its
 * matching import. Every list import follows one pattern: snapshot the local rows from
 * DatabaseManager, create or update one row per remote item, strike matched ids from the snapshot,
 * then delete whatever is left. Settings are written to the SharedPreferences returned by
 * Constantes.getsharedPref(), and later steps read values that earlier steps committed there.
 * Images are queued through DatabaseManager.getImageLoader().
 */
package obvino.fr.app.gr.moteur.data;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obvino.fr.app.gr.moteur.configuration.Constantes;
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

/**
 * Holds only static methods and no instance state; everything they share lives in the Constantes
 * preferences and the DatabaseManager singleton, so the order of calls is what links them.
 */
public class JSONHelper {

private static Locale locale = Locale.getDefault();

/**
 * Copies a raw resource one byte at a time into an in-memory buffer and decodes it with the
 * platform default charset. On an IOException the stack trace is printed and the method still
 * returns whatever bytes arrived before the failure, so a caller can get a truncated or empty
 * string instead of an exception.
 */
public static String getFileContent (Resources resources, int resourceId) {
    InputStream inputStream = resources.openRawResource(resourceId);
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    try {
        int ctr = inputStream.read();
        while (ctr != -1) {
            byteArrayOutputStream.write(ctr);
            ctr = inputStream.read();
        }
        inputStream.close();
    } catch (IOException e) {
        e.printStackTrace();
    }
    return byteArrayOutputStream.toString();
    }

/**
 * Reads confSerial from the first object of a JSON array and returns true only when it is strictly
 * greater than the stored confSerial, with both parsed as int. For example, stored "100" and
 * remote "101" give true and commit new_confSerial "101", while remote "100" gives false and
 * writes nothing. When no confSerial is stored yet, the number literal in the call serves as the
 * baseline. Malformed JSON or a non-numeric serial is caught and yields false.
 */
public static boolean getMajConf(String jsonText) {
    Log.i("JSONHelper","Get MajConf");
    boolean ret = false;
    SharedPreferences sharedPref = Constantes.getsharedPref();
    SharedPreferences.Editor editor = sharedPref.edit();
    try {
        // The JSON must be an array whose element 0 has a confSerial string; any missing level
        // throws straight to the catch.
        String new_confSerial=new JSONArray(jsonText).getJSONObject(0).getString("confSerial");
        // The value is only staged on this editor; it reaches storage through the commit below,
        // and when the serial is not newer the editor is dropped uncommitted.
        editor.putString("new_confSerial",new_confSerial);
        // Both sides must fit in an int, so a serial longer than Integer.MAX_VALUE allows throws
        // NumberFormatException and the method returns false.
        if (Integer.parseInt(new_confSerial)>Integer.parseInt(sharedPref.getString("confSerial","1505262359"))) {
            ret = true;
        }else{
            ret = false;
        }
        if (ret){
            // Persists new_confSerial so the later getAGM_Conf call can promote it to confSerial
            // once the configuration has been applied.
            editor.commit();
            Log.i("JSONHelper MajConf", "New update serial : "+sharedPref.getString("new_confSerial", ""));
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    return ret;
    }

/**
 * Applies the same staged-serial check to entity data, comparing
 * nameObj.listEntite[0].entiteVersion with the stored entiteSerial. When the remote value is newer
 * it is committed as new_entiteSerial and true is returned; getFeatures later promotes it to
 * entiteSerial. An equal or older serial, or any parse failure, returns false and writes nothing.
 */
public static boolean getMajEntite(String jsonText) {
    Log.i("JSONHelper","Get MajEntite");
    boolean ret = false;
    SharedPreferences sharedPref = Constantes.getsharedPref();
    SharedPreferences.Editor editor = sharedPref.edit();
    try {
        // For example {"nameObj":{"listEntite":[{"entiteVersion":"42"}]}} yields "42"; a missing
        // object, an empty array or a missing key throws and the method returns false.
        String new_entiteSerial=new JSONObject(jsonText).getJSONObject("nameObj").getJSONArray("listEntite").getJSONObject(0).getString("entiteVersion");
        editor.putString("new_entiteSerial",new_entiteSerial);
        if (Integer.parseInt(new_entiteSerial)>Integer.parseInt(sharedPref.getString("entiteSerial","1505262358"))) {
            ret = true;
        }else{
            ret = false;
        }
        if (ret) {
            editor.commit();
            Log.i("JSONHelper MajEntite", "New update serial : "+sharedPref.getString("new_entiteSerial", ""));
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    return ret;
    }

/**
 * Mirrors a JSON array of concerts, each with a nested venue object, into the Tour table keyed by
 * the integer "id". Local tours that are absent from this feed are deleted after the loop, and
 * that includes tours written by getToursInfoConcert, because both methods share the table.
 */
public static void getToursBiT(String jsonText) {

    Log.i("INFO","Get Tour BandInTowns JSONHelper");
    try {
        JSONArray jsonArray = new JSONArray(jsonText);
        int tourID;
        Tour tour;
        // The snapshot is taken before the loop, so tours created during this call are not in it
        // and are never deleted by the pass at the end.
        List<Tour> listExist = DatabaseManager.getInstance().getAllTours();
        JSONObject tour_json;
        for (int k = 0; k < jsonArray.length(); k++) {
            // A per-entry try lets one bad entry be logged and skipped while the rest still
            // import. An entry that fails after its id is read keeps its row, because by then it
            // has already been added or struck from listExist.
            try {
                tour_json = jsonArray.getJSONObject(k);//One Tour

                tourID = tour_json.getInt("id");
                tour = DatabaseManager.getInstance().getTourWithId(tourID);
                // An unknown id gets an empty row inserted first, so that updateTour below has a
                // row to write the filled fields into.
                if (tour == null) {
                    tour = new Tour(tourID);
                    Log.d("JSON Tours create", "New Tour ID " + tourID + " created");
                    DatabaseManager.getInstance().addTour(tour);
                } else {
                    // Striking the matched id from the snapshot is what keeps this tour out of the
                    // deletion pass at the end.
                    for (int j =0 ; j < listExist.size(); j++){
                        if (listExist.get(j).getId()==tourID)
                            listExist.remove(j);
                    }
                }

                tour.setTitle(tour_json.getString("title"));

                // City, venue name, country and coordinates all come from the nested "venue"
                // object, and the coordinates are stored as strings; a missing venue field throws
                // and skips the entry.
                tour.setVille(tour_json.getJSONObject("venue").getString("city"));
                tour.setLieu(tour_json.getJSONObject("venue").getString("name"));
                tour.setCountry(tour_json.getJSONObject("venue").getString("country"));
                tour.setLatitude(tour_json.getJSONObject("venue").getString("latitude"));
                tour.setLongitude(tour_json.getJSONObject("venue").getString("longitude"));

                String dateString = tour_json.getString("datetime");
                // The pattern has no zone, so the time is read in the device's default zone, and
                // parse(String) ignores any trailing text after the seconds, such as an offset.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.FRANCE);
                Date date = format.parse(dateString);
                tour.setDate(date);

                // The full month name comes from the default locale and is cut to three upper-case
                // letters: "July" gives "JUL" and French "juillet" gives "JUI".
                tour.setMois(new SimpleDateFormat("MMMM").format(date).substring(0, 3).toUpperCase());
                // The day is zero-padded to two digits, so the fifth gives "05".
                tour.setDay(new SimpleDateFormat("dd").format(date));

                String longDateLowerCase = new SimpleDateFormat("EEEE dd MMMM").format(date);
                // Only the first character is upper-cased, so a French "jeudi 05 juillet" becomes
                // "Jeudi 05 juillet" and the month keeps its lower case.
                String longDateFirstUpperCase = longDateLowerCase.substring(0, 1).toUpperCase() + longDateLowerCase.substring(1);
                tour.setLongDate(longDateFirstUpperCase);

                // The time is shown on a 24-hour clock without seconds: "20:30:00" gives "20:30".
                tour.setHoraire(new SimpleDateFormat("HH:mm").format(date));
                // This feed carries no ticket link, so every tour gets the defUrlTicket stored in
                // the preferences, or "" if none is stored.
                tour.setUrl(Constantes.getsharedPref().getString("defUrlTicket", ""));

                DatabaseManager.getInstance().updateTour(tour);


            } catch (Exception ex) {
                Log.e("SQL importer", "Error adding Tour: " + ex.getMessage());
            }
        }
        // Whatever is still in the snapshot was matched by no entry of this feed and is deleted.
        // If the text does not parse as an array, the outer catch skips this pass and nothing is
        // deleted.
        for (int j =0 ; j < listExist.size(); j++){
            DatabaseManager.getInstance().deleteTour(listExist.get(j).getId());
            Log.i("Json Tours","Drop tour "+listExist.get(j).getId());
        }

    } catch (Exception e) {
        e.printStackTrace();
    }
    }

/**
 * Runs the same snapshot, upsert and delete sync as getToursBiT on a JSON object whose "events"
 * array has flat fields, keyed by the integer "code". It differs in how it builds the title,
 * coordinates and ticket link.
 */
public static void getToursInfoConcert(String jsonText) {

    Log.i("INFO","Get Tour InfoConcert JSONHelper");
    try {
        JSONObject jsonEvent = new JSONObject(jsonText);
        JSONArray jsonArray = jsonEvent.getJSONArray("events");
        int tourID;
        Tour tour;
        List<Tour> listExist = DatabaseManager.getInstance().getAllTours();
        JSONObject tour_json;
        for (int k = 0; k < jsonArray.length(); k++) {
            try {
                tour_json = jsonArray.getJSONObject(k);//One Tour

                // Ids from this feed share the Tour table with the ids from getToursBiT, so an
                // equal number from the two feeds updates the same row.
                tourID = tour_json.getInt("code");
                tour = DatabaseManager.getInstance().getTourWithId(tourID);
                if (tour == null) {
                    tour = new Tour(tourID);
                    Log.d("JSON Tours create", "New Tour ID " + tourID + " created");
                    DatabaseManager.getInstance().addTour(tour);
                } else {
                    for (int j =0 ; j < listExist.size(); j++){
                        if (listExist.get(j).getId()==tourID)
                            listExist.remove(j);
                    }
                }

                // The title joins the configured app name and the venue, e.g. defLblNom "Band" and
                // venue "Hall" give "Band @ Hall"; an unset name gives " @ Hall".
                tour.setTitle(Constantes.getsharedPref().getString("defLblNom","")+" @ "+tour_json.getString("venue"));

                tour.setVille(tour_json.getString("city"));
                tour.setLieu(tour_json.getString("venue"));
                tour.setCountry(tour_json.getString("country"));
                // gps holds "lat,lon", e.g. "48.8,2.3" gives latitude "48.8" and longitude "2.3".
                // An empty value leaves the coordinates as they were, or unset for a new tour, and
                // a value without a comma throws and skips the entry.
                String gps=tour_json.getString("gps");
                if (!gps.isEmpty()) {
                    tour.setLatitude(gps.split(",")[0]);
                    tour.setLongitude(gps.split(",")[1]);
                }
                String dateString = tour_json.getString("start_date");
                // This feed separates the date and time with a space, e.g. "... 20:30:00", instead
                // of the 'T' used by the other feed.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.FRANCE);
                Date date = format.parse(dateString);
                tour.setDate(date);

                tour.setMois(new SimpleDateFormat("MMMM").format(date).substring(0, 3).toUpperCase());
                tour.setDay(new SimpleDateFormat("dd").format(date));

                String longDateLowerCase = new SimpleDateFormat("EEEE dd MMMM").format(date);
                String longDateFirstUpperCase = longDateLowerCase.substring(0, 1).toUpperCase() + longDateLowerCase.substring(1);
                tour.setLongDate(longDateFirstUpperCase);

                tour.setHoraire(new SimpleDateFormat("HH:mm").format(date));

                // An empty href falls back to the configured defUrlTicket; any other value is
                // stored as the ticket link unchanged.
                String url=tour_json.getString("href");
                if (url.isEmpty()) {
                    tour.setUrl(Constantes.getsharedPref().getString("defUrlTicket", ""));
                }else {
                    tour.setUrl(url);
                }

                DatabaseManager.getInstance().updateTour(tour);


            } catch (Exception ex) {
                Log.e("SQL importer", "Error adding Tour: " + ex.getMessage());
            }
        }
        // This deletion also removes tours that came from the other feed, because the snapshot
        // covers the whole Tour table.
        for (int j =0 ; j < listExist.size(); j++){
            DatabaseManager.getInstance().deleteTour(listExist.get(j).getId());
            Log.i("Json Tours","Drop tour "+listExist.get(j).getId());
        }

    } catch (Exception e) {
        e.printStackTrace();
    }
    }

/**
 * Mirrors the Parse "Friends" class into local Friend rows keyed by Parse objectId, copying name,
 * links and order, and queuing each friend's image for download.
 */
public static void getFriends() {
	Log.i("JSONHelper", "Get Friends form Parse");
	
	ParseQuery query = ParseQuery.getQuery("Friends");		
	
	try {
		// find() blocks on the network; on a ParseException the catch below only logs, so no row
		// is updated and none is deleted.
		List<ParseObject> parseObjects = query.find();
		
		String itemId;
		Friend item;
		ParseFile imgFriend;
		List<Friend> listExist = DatabaseManager.getInstance().getAllFriends();
		
		for (ParseObject parseObject : parseObjects) {
			
			itemId = parseObject.getObjectId();
			item = DatabaseManager.getInstance().getFriendWithIdString(itemId);

			if (item == null) {
				item = new Friend(itemId);
				Log.d("JSON Friend create", "New Friend ID "+itemId+" created");
				DatabaseManager.getInstance().addFriend(item);
			} else {
				for (int j =0 ; j < listExist.size(); j++){
                    // Ids are strings here, so they are compared with equals rather than ==.
                    if (listExist.get(j).getId().equals(itemId)) {
                        Log.d("JSON Friend update", "Friend ID " + itemId + " will be updated");
                        listExist.remove(listExist.get(j));
                    }
                }
			}
			
			item.setName(parseObject.getString("NameFE"));
			
			imgFriend = parseObject.getParseFile("ImageFE");
			// The URL is saved and the download queued only when the row has an ImageFE file;
			// otherwise the stored image URL keeps its previous value.
			if (imgFriend!=null) {
				item.setImageUrl(imgFriend.getUrl());
				DatabaseManager.getImageLoader().downloadImage(imgFriend.getUrl());
				Log.i("Json Friend","DL ImageFE : "+imgFriend.getName());
			}
			
			item.setLiensUrl(parseObject.getString("UrlFE"));
			item.setPlayStoreURL(parseObject.getString("UrlPlayStoreFE"));
			// ParseObject.getInt yields 0 when the key is unset, so a friend without OrderFE sorts
			// as order 0.
			item.setOrder(parseObject.getInt("OrderFE"));
			
			DatabaseManager.getInstance().updateFriend(item);
		}
        // Friends never matched during this run are no longer in Parse and are deleted locally.
        for ( Friend f : listExist ){
            DatabaseManager.getInstance().deleteFriend(f.getId());
            Log.i("Json Friend","Drop Friend "+f.getId());
        }
	} catch (ParseException e) { 
		Log.w("JSONHelper","Error adding Friend : " + e.getMessage());
	}
}

/**
 * Mirrors the Parse "Discographie" class into Disco rows keyed by objectId and builds each album's
 * track list from a relation query. A failure on any query ends the method without the deletion
 * pass.
 */
public static void getDisco() {
	Log.i("JSONHelper", "Get Disco form Parse");
	
	ParseQuery query = ParseQuery.getQuery("Discographie");		
	
	try {
		List<ParseObject> parseObjects = query.find();
		
		String itemId;
		Disco item;
		JSONArray chansons;
		ParseFile imgAlbum;
		List<Disco> listExist = DatabaseManager.getInstance().getAllDisco();
		
		for (ParseObject parseObject : parseObjects) {
			itemId = parseObject.getObjectId();
			item = DatabaseManager.getInstance().getDiscoWithIdString(itemId);

			if (item == null) {
				item = new Disco(itemId);
				Log.d("JSON Disco create", "New Disco ID "+itemId+" created");
				DatabaseManager.getInstance().addDisco(item);
			} else {
                for (int j =0 ; j < listExist.size(); j++){
                    if (listExist.get(j).getId().equals(itemId)) {
                        Log.d("JSON Disco update", "Disco ID " + itemId + " will be updated");
                        listExist.remove(listExist.get(j));
                    }
                }
			}
			
			item.setTitle(parseObject.getString("NameAlbumDE"));
			
			imgAlbum = parseObject.getParseFile("ImageAlbumDE");
			if (imgAlbum!=null) {
				// The image URL is stored and downloaded only when present; an album without
				// ImageAlbumDE keeps its previous image.
				item.setImage(imgAlbum.getUrl());
				DatabaseManager.getImageLoader().downloadImage(imgAlbum.getUrl());
				Log.i("Json Disco","DL ImageAlbumDE : "+imgAlbum.getName());
			}
			
			// Runs one extra blocking query per album over the TrackAlbumDE relation, sorted by
			// OrderAM. A ParseException here jumps to the outer catch, leaving later albums and
			// the deletion pass undone.
			ParseQuery<ParseObject> queryRelation = parseObject.getRelation("TrackAlbumDE").getQuery();
			queryRelation.orderByAscending("OrderAM");
			List<ParseObject> parseObjectsRelation = queryRelation.find();
			// The track names are stored as a JSON array string, so tracks "Intro" and "Outro"
			// give ["Intro","Outro"], and an album with no tracks gives "[]".
			chansons = new JSONArray();
			for (ParseObject parseObjectRelation : parseObjectsRelation)
				chansons.put(parseObjectRelation.getString("NameAM"));
			
			item.setChansons(chansons.toString());
			item.setIdPlaystore(parseObject.getString("PlayStoreIdAlbumDE"));
			item.setOrder(parseObject.getInt("OrderDE"));
			
			DatabaseManager.getInstance().updateDisco(item);
		}
        // Albums left unmatched in the snapshot are deleted; this runs only if every query above
        // succeeded.
        for ( Disco f : listExist ){
            DatabaseManager.getInstance().deleteDisco(f.getId());
            Log.i("Json Disco","Drop Disco "+f.getId());
        }
	} catch (ParseException e) { 
		Log.w("JSONHelper","Error adding Disco : " + e.getMessage());
	}
}

/**
 * Mirrors the Parse "Lyric" class into Lyric rows keyed by objectId, copying only the name and the
 * text; rows not in Parse are deleted afterwards.
 */
public static void getLyric() {
	Log.i("JSONHelper", "Get Lyric form Parse");
	
	ParseQuery query = ParseQuery.getQuery("Lyric");		
	
	try {
		List<ParseObject> parseObjects = query.find();
		
		String itemId; 
		Lyric lyric;
		List<Lyric> listExist = DatabaseManager.getInstance().getAllLyric();
		
		for (ParseObject parseObject : parseObjects) {
			itemId = parseObject.getObjectId();
			lyric = DatabaseManager.getInstance().getLyricWithIdString(itemId);

			if (lyric == null) {
				lyric = new Lyric(itemId);
				Log.d("JSON Lyric create", "New Lyric ID "+itemId+" created");
				DatabaseManager.getInstance().addLyric(lyric);
			} else {
                for (int j =0 ; j < listExist.size(); j++){
                    if (listExist.get(j).getId().equals(itemId)) {
                        Log.d("JSON Lyric update", "Lyric ID " + itemId + " will be updated");
                        listExist.remove(listExist.get(j));
                    }
                }
			}
			
			lyric.setName(parseObject.getString("NameLC"));
			lyric.setText(parseObject.getString("TextLC"));
			
			DatabaseManager.getInstance().updateLyric(lyric);
		}
        for ( Lyric f : listExist ){
            DatabaseManager.getInstance().deleteLyric(f.getId());
            Log.i("Json Lyric","Drop Lyric "+f.getId());
        }
	} catch (ParseException e) { 
		Log.w("JSONHelper","Error adding Lyric : " + e.getMessage());
	}
}

/**
 * Copies one Parse "Bio" row into the preferences defMessageBioVC and defImageBioVC instead of the
 * database, and queues the image for download.
 */
public static void getBio() {
	Log.i("JSONHelper", "Get Bio form Parse");
	
	SharedPreferences sharedPref = Constantes.getsharedPref();
    SharedPreferences.Editor editor = sharedPref.edit();
	
	// Sorting by updatedAt ascending with a limit of 1 selects the row with the oldest update
	// time. When the class is empty the loop does not run and the stored bio stays as it was.
	ParseQuery query = ParseQuery.getQuery("Bio").orderByAscending("updatedAt").setLimit(1);		
	
	try {
		List<ParseObject> parseObjects = query.find();
		ParseFile ImageBio;
		
		for (ParseObject parseObject : parseObjects) {
			
			editor.putString("defMessageBioVC", parseObject.getString("TextBO"));
			ImageBio = parseObject.getParseFile("ImageBO"); 
			// Without an ImageBO file, defImageBioVC keeps its previous value, while the text is
			// always replaced.
			if (ImageBio!=null){
				editor.putString("defImageBioVC", ImageBio.getUrl());
				DatabaseManager.getImageLoader().downloadImage(ImageBio.getUrl());
				Log.i("Json Bio","DL ImageBO : "+ImageBio.getName());
			}
			editor.commit();
		}

	} catch (ParseException e) { 
		Log.w("JSONHelper","Error adding Bio : " + e.getMessage());
	}
}

/**
 * Mirrors the Parse "Play" class into Play rows keyed by objectId. The image is downloaded, while
 * the FilePY file is only recorded by URL.
 */
public static void getPlay() {
	Log.i("JSONHelper", "Get Play form Parse");
	
	ParseQuery query = ParseQuery.getQuery("Play");		
	
	try {
		List<ParseObject> parseObjects = query.find();
		
		String itemId;
		Play item;
		ParseFile img,file;
		List<Play> listExist = DatabaseManager.getInstance().getAllPlay();
		
		for (ParseObject parseObject : parseObjects) {
			itemId = parseObject.getObjectId();
			item = DatabaseManager.getInstance().getPlayWithIdString(itemId);

			if (item == null) {
				item = new Play(itemId);
				Log.d("JSON Play create", "New Play ID "+itemId+" created");
				DatabaseManager.getInstance().addPlay(item);
			} else {
                for (int j =0 ; j < listExist.size(); j++){
                    if (listExist.get(j).getId().equals(itemId)) {
                        Log.d("JSON Play update", "Play ID " + itemId + " will be updated");
                        listExist.remove(listExist.get(j));
                    }
                }
			}
			
			item.setName(parseObject.getString("NamePY"));
			item.setDescription(parseObject.getString("DescriptionPY"));
			item.setOrder(parseObject.getInt("OrderPY"));
			
			img = parseObject.getParseFile("ImagePY");
			if (img!=null) {
				item.setImage(img.getUrl());
				DatabaseManager.getImageLoader().downloadImage(img.getUrl());
				Log.i("Json Play","DL ImagePY : "+img.getName());
			}
			
			// Only the URL of FilePY is stored and no download is queued; a row without the file
			// keeps its previous file URL.
			file = parseObject.getParseFile("FilePY");
			if (file!=null) {
				item.setFile(file.getUrl());
			}
			
			DatabaseManager.getInstance().updatePlay(item);
		}
        for ( Play f : listExist ){
            DatabaseManager.getInstance().deletePlay(f.getId());
            Log.i("Json Play","Drop Play "+f.getId());
        }
	} catch (ParseException e) { 
		Log.w("JSONHelper","Error adding Play : " + e.getMessage());
	}
}

/**
 * Mirrors the Parse "Karaoke" class into Karaoke rows keyed by objectId, copying the text fields
 * and order and downloading the image when one is present.
 */
public static void getKaraoke() {
	Log.i("JSONHelper", "Get Karaoke form Parse");
	
	ParseQuery query = ParseQuery.getQuery("Karaoke");		
	
	try {
		List<ParseObject> parseObjects = query.find();
		
		String itemId;
		Karaoke item;
		ParseFile img;
		List<Karaoke> listExist = DatabaseManager.getInstance().getAllKaraoke();
		
		for (ParseObject parseObject : parseObjects) {
			itemId = parseObject.getObjectId();
			item = DatabaseManager.getInstance().getKaraokeWithIdString(itemId);

			if (item == null) {
				item = new Karaoke(itemId);
				Log.d("JSON Karaoke create", "New Karaoke ID "+itemId+" created");
				DatabaseManager.getInstance().addKaraoke(item);
			} else {
                for (int j =0 ; j < listExist.size(); j++){
                    if (listExist.get(j).getId().equals(itemId)) {
                        Log.d("JSON Karaoke update", "Karaoke ID " + itemId + " will be updated");
                        listExist.remove(listExist.get(j));
                    }
                }
			}
			
			item.setName(parseObject.getString("NameKE"));
			item.setDescription(parseObject.getString("DescriptionKE"));
			item.setURL(parseObject.getString("UrlKE"));
			item.setOrder(parseObject.getInt("OrderKE"));
			
			img = parseObject.getParseFile("ImageKE");
			if (img!=null) {
				item.setImage(img.getUrl());
				DatabaseManager.getImageLoader().downloadImage(img.getUrl());
				Log.i("Json Karaoke","DL ImageKE : "+img.getName());
			}
			
			DatabaseManager.getInstance().updateKaraoke(item);
		}
        for ( Karaoke f : listExist ){
            DatabaseManager.getInstance().deleteKaraoke(f.getId());
            Log.i("Json Karaoke","Drop Karaoke "+f.getId());
        }
	} catch (ParseException e) { 
		Log.w("JSONHelper","Error adding Karaoke : " + e.getMessage());
	}
}

/**
 * Mirrors the Parse "Exclu" class into Exclu rows keyed by objectId, storing the preview variants
 * of the URL, description and file, together with two images. getPremiumExclu later swaps in the
 * full variants for a single row.
 */
public static void getExclu() {
	Log.i("JSONHelper", "Get Exclu form Parse");
	
	ParseQuery query = ParseQuery.getQuery("Exclu");		
	
	try {
		List<ParseObject> parseObjects = query.find();
		
		String itemId;
		Exclu exclu;
		ParseFile file,img,img_m;
		List<Exclu> listExist = DatabaseManager.getInstance().getAllExclu();
		
		for (ParseObject parseObject : parseObjects) {
			itemId = parseObject.getObjectId();
			exclu = DatabaseManager.getInstance().getExcluWithIdString(itemId);

			if (exclu == null) {
				exclu = new Exclu(itemId);
				Log.d("JSON Exclu create", "New Exclu ID "+itemId+" created");
				DatabaseManager.getInstance().addExclu(exclu);
			} else {
                for (int j =0 ; j < listExist.size(); j++){
                    if (listExist.get(j).getId().equals(itemId)) {
                        Log.d("JSON Exclu update", "Exclu ID " + itemId + " will be updated");
                        listExist.remove(listExist.get(j));
                    }
                }
			}
			
			exclu.setName(parseObject.getString("NameEX"));
			exclu.setType(parseObject.getString("TypeEX"));
			exclu.setOrder(parseObject.getInt("OrderEX"));
			exclu.setProductAttached(parseObject.getString("ProductAttachedEX"));
			exclu.setURL(parseObject.getString("UrlPreviewEX"));
			// The preview URL and description go into the same fields that getPremiumExclu later
			// fills with the full versions, so each run of this method resets them to the preview.
			exclu.setDescription(parseObject.getString("DescriptionPreviewEX"));

            // The preview file is stored by URL only when present; otherwise the previous file URL
            // is kept.
            file = parseObject.getParseFile("FilePreviewEX");
			if (file!=null) {
				exclu.setFile(file.getUrl());
			}
			
			// ImageDescriptionEX fills the main image and ImageEX the miniature; each one is
			// downloaded on its own and only when present.
			img = parseObject.getParseFile("ImageDescriptionEX");
			if (img!=null) {
				exclu.setImage(img.getUrl());
				DatabaseManager.getImageLoader().downloadImage(img.getUrl());
				Log.i("Json Exclu","DL ImageDescriptionEX : "+img.getName());
			}
			
			img_m = parseObject.getParseFile("ImageEX");
			if (img_m!=null) {
				exclu.setImageMiniature(img_m.getUrl());
				DatabaseManager.getImageLoader().downloadImage(img_m.getUrl());
				Log.i("Json Exclu","DL ImageEX : "+img_m.getName());
			}
			
			DatabaseManager.getInstance().updateExclu(exclu);
		}
        for ( Exclu f : listExist ){
            DatabaseManager.getInstance().deleteExclu(f.getId());
            Log.i("Json Exclu","Drop Exclu "+f.getId());
        }
	} catch (ParseException e) { 
		Log.w("JSONHelper","Error adding Exclu : " + e.getMessage());
	}
}

/**
 * Fetches the single Exclu row with the given objectId and overwrites the passed object's URL,
 * description and file with the full, non-preview fields, then saves it. The argument is changed
 * in place. If no row matches, nothing changes; a later getExclu run writes the preview fields
 * back over these.
 */
public static void getPremiumExclu(Exclu exclu) {
	Log.i("JSONHelper", "Get Premium Exclu form Parse");
	
	// An equality match on objectId returns at most one row, so the loop below runs zero or one
	// time.
	ParseQuery query = ParseQuery.getQuery("Exclu").whereEqualTo("objectId", exclu.getId());
	
	try {
		List<ParseObject> parseObjects=query.find();
		ParseFile file;
		
		
		for (ParseObject parseObject : parseObjects) {

            Log.d("JSON Exclu update", "Premium Exclu ID " + exclu.getId() + " will be updated");

            exclu.setURL(parseObject.getString("UrlEX"));
            exclu.setDescription(parseObject.getString("DescriptionEX"));

            file = parseObject.getParseFile("FileEX");
            // A row without FileEX keeps the file URL already on the object, which may be the
            // preview file set by getExclu.
            if (file!=null) {
                exclu.setFile(file.getUrl());
            }

            DatabaseManager.getInstance().updateExclu(exclu);
        }
	} catch (ParseException e) { 
		Log.w("JSONHelper","Error adding Premium Exclu : " + e.getMessage());
	}
}

/**
 * Mirrors a JSON array of tops into Top rows keyed by the topId string parsed as an int,
 * downloading each image only when its URL changes, then deletes local tops absent from the array.
 */
public static void getTops(String jsonText) {
	Log.i("JSONHelper", "Get Top");
	try {
		JSONArray jsonArray = new JSONArray(jsonText);
		int topID;
		Top top;
		JSONObject top_json;
		List<Top> listExist = DatabaseManager.getInstance().getAllTop();
		String urlImg; 
		for (int k = 0; k < jsonArray.length(); k++) {
			try { 
				top_json = jsonArray.getJSONObject(k);//One Top

				// topId arrives as a string; a non-numeric value throws and skips this entry.
				topID = Integer.parseInt(top_json.getString("topId"));
				top = DatabaseManager.getInstance().getTopWithId(topID);

				if (top==null){
					top = new Top(topID);
					Log.d("JSON Top create", "New Top ID "+topID+" created");
					DatabaseManager.getInstance().addTop(top);
				} else {
                    for (int j =0 ; j < listExist.size(); j++){
                        if (listExist.get(j).getId()==topID)
                            listExist.remove(j);
                    }
				}

				top.setName(top_json.getString("topName"));
				// The font height is also sent as a string and parsed, and hidden is true only for
				// the text "true" in any case, so "TRUE" counts and "yes" gives false.
				top.setFontHeight(Integer.parseInt(top_json.getString("topNameFontHeight")));
				top.setHidden(top_json.getString("topNameHidden").equalsIgnoreCase("true"));

				// The URL is the configured folder plus the file name plus ".jpg", e.g. folder
				// "F/" and "t12" give "F/t12.jpg". It is downloaded only when it differs from the
				// URL already on the row, so an unchanged image is not fetched again.
				urlImg=Constantes.getsharedPref().getString("defUrlDossierImageTopVC", "")+top_json.getString("topImageFile")+".jpg";
				if (!urlImg.equals(top.getImageUrl())){
					top.setImageUrl(urlImg);
					DatabaseManager.getImageLoader().downloadImage(urlImg);
					Log.i("Json DL IMG","topImageFile : "+urlImg);
				}

				top.setPlayStoreURL(top_json.getString("topPlaystoreUrl"));

				
				DatabaseManager.getInstance().updateTop(top);

			} catch (Exception ex) { 
				Log.e("SQL importer", "Error adding Top: " + ex.getMessage());
			}
		}
        // This pass runs only when the text parsed as an array, because the outer catch handles
        // JSONException.
        for (int j =0 ; j < listExist.size(); j++){
            DatabaseManager.getInstance().deleteTop(listExist.get(j).getId());
            Log.i("Json Tops","Drop Top "+listExist.get(j).getId());
        }
	} catch (JSONException e) {
		e.printStackTrace();
	}
}

/**
 * Rebuilds the Filtre table from two Parse sources: PhotoLab rows, other than the sketch type, and
 * Like rows whose action is "filtre", which become premium filters. Both loops strike matches from
 * one shared snapshot; what remains is deleted, and any stored sketch filter is then removed.
 */
public static void getFiltre() {
	Log.i("JSONHelper", "Get Filtre form Parse");
	
	// Sketch-type filters are excluded on the server, and the rest come ordered by
	// PrioriteFiltrePL ascending.
	ParseQuery<ParseObject> query = ParseQuery.getQuery("PhotoLab").whereNotEqualTo("TypeFiltrePL", "sketch").orderByAscending("PrioriteFiltrePL");		
	
	// Runs on the calling sync thread, so the premium query, the database writes and the
	// downloads stay off the main thread.
	FindCallback<ParseObject> callback = new FindCallback<ParseObject>() {
        @Override
        public void done(List<ParseObject> parseObjects, ParseException e) {
            // On failure e holds the exception and parseObjects is null, so only the else branch
            // may run.
            if (e == null) {

                Filtre filtre;
                ParseFile f;
                // One snapshot serves both loops, so a premium filter that is matched also counts
                // as present and is spared from deletion.
                List<Filtre> listExist = DatabaseManager.getInstance().getAllFiltre();

                for (ParseObject parseObject : parseObjects) {
                    String filtreId = parseObject.getObjectId();

                    filtre = DatabaseManager.getInstance().getFiltreWithIdString(filtreId);

                    if (filtre == null) {
                        filtre = new Filtre(filtreId);
                        Log.d("JSON Filtre create", "New Filtre ID " + filtreId + " created");
                        DatabaseManager.getInstance().addFiltre(filtre);
                    } else {
                        for (int j =0 ; j < listExist.size(); j++){
                            if (listExist.get(j).getId().equals(filtreId)) {
                                Log.d("JSON Filtre update", "Filtre ID " + filtreId + " will be updated");
                                listExist.remove(listExist.get(j));
                            }
                        }
                    }

                    filtre.setType(parseObject.getString("TypeFiltrePL"));
                    // The PhotoLab row supplies both the type and the priority; the file, when
                    // present, becomes the filter URL and is queued for download.
                    filtre.setPriorite(parseObject.getInt("PrioriteFiltrePL"));


                    f = parseObject.getParseFile("FichierFiltrePL");
                    if (f != null) {
                        filtre.setURL(f.getUrl());
                        DatabaseManager.getImageLoader().downloadImage(f.getUrl());
                    }

                    DatabaseManager.getInstance().updateFiltre(filtre);
                }
                ///Add-ons LIKE Premium
                ParseQuery query = ParseQuery.getQuery("Like").whereEqualTo("ActionLK", "filtre");
                try {
                    List<ParseObject> parseObjectsFiltre = query.find();

                    for (ParseObject parseObject : parseObjectsFiltre) {
                        // A premium filter's id is the objectId of its Like row, so these rows sit
                        // in the Filtre table beside the ids of PhotoLab rows.
                        String filtreId = parseObject.getObjectId();

                        filtre = DatabaseManager.getInstance().getFiltreWithIdString(filtreId);

                        if (filtre == null) {
                            filtre = new Filtre(filtreId);
                            Log.d("JSON Filtre create", "New Filtre premium ID " + filtreId + " created");
                            DatabaseManager.getInstance().addFiltre(filtre);
                        } else {
                            for (int j =0 ; j < listExist.size(); j++){
                                if (listExist.get(j).getId().equals(filtreId)) {
                                    Log.d("JSON Filtre update", "Filtre premium ID " + filtreId + " will be updated");
                                    listExist.remove(listExist.get(j));
                                }
                            }
                        }

                        // Premium filters always get the type "premium" and priority 99, whatever
                        // the Like row holds, and their image comes from FichierPreviewLK.
                        filtre.setType("premium");
                        filtre.setPriorite(99);


                        f = parseObject.getParseFile("FichierPreviewLK");
                        if (f != null) {
                            filtre.setURL(f.getUrl());
                            DatabaseManager.getImageLoader().downloadImage(f.getUrl());
                        }

                        DatabaseManager.getInstance().updateFiltre(filtre);
                    }
                } catch (ParseException ex) {
                    Log.w("JSONHelper", "Error adding filtre premium : " + ex.getMessage());
                    // The premium rows were not seen: none is dropped as stale this time
                    return;
                }

                //Supression des filtres inexistant dans Parse
                for (Filtre f2 : listExist) {
                    DatabaseManager.getInstance().deleteFiltre(f2.getId());
                    Log.i("Json Filtre", "Drop Filtre " + f2.getId());
                }
                // The list is reloaded because the snapshot now holds only the rows just deleted,
                // and the sketch test has to see every stored filter.
                listExist = DatabaseManager.getInstance().getAllFiltre();
                //Suppression des filtres Sketch
                for (Filtre f2 : listExist) {
                    if (f2.getType().equals("sketch")) {
                        DatabaseManager.getInstance().deleteFiltre(f2.getId());
                        Log.i("Json Filtre", "Drop Filtre (sketch) " + f2.getId());
                    }
                }

            } else {
                Log.w("JSONHelper", "Error adding Filtre: " + e.getMessage());
            }
        }
    };
	// Runs the PhotoLab query synchronously and hands its result to the callback. On a
	// ParseException the callback gets a null list with the exception and takes its logging
	// branch.
	try {
		callback.done(query.find(), null);
	} catch (ParseException e) {
		callback.done(null, e);
	}
}

/**
 * Mirrors the Parse "Like" class into Like rows keyed by objectId. For a like pointing to a
 * product, it also creates a local Product row when none exists yet.
 */
public static void getLike() {
	Log.i("JSONHelper", "Get Like form Parse");
	ParseQuery query = ParseQuery.getQuery("Like");		
	
	try {
		List<ParseObject> parseObjects = query.find();
		Product product;
		Like like;
		ParseFile f,fichierLK;
		List<Like> listExist = DatabaseManager.getInstance().getAllLike();
		
		for (ParseObject parseObject : parseObjects) {
			String likeId = parseObject.getObjectId();
			like = DatabaseManager.getInstance().getLikeWithIdString(likeId);

			if (like == null) {
				like = new Like(likeId);
				Log.d("JSON Like create", "New Like ID "+likeId+" created");
				DatabaseManager.getInstance().addLike(like);
			} else {
                for (int j =0 ; j < listExist.size(); j++){
                    if (listExist.get(j).getId().equals(likeId)) {
                        Log.d("JSON Like update", "Like ID " + likeId + " will be updated");
                        listExist.remove(listExist.get(j));
                    }
                }
			}
			
			like.setAction(parseObject.getString("ActionLK"));
			like.setDescription(parseObject.getString("DescriptionLK"));
			like.setName(parseObject.getString("NomLK"));
			like.setPrix(parseObject.getString("PrixLK"));
            fichierLK = parseObject.getParseFile("FichierLK");
            // FichierLK is stored only by URL and only when present; no download is queued for it.
            if (fichierLK!=null)
                like.setFileURL(fichierLK.getUrl());

            // ProductAttachedLK is a pointer, and fetchIfNeeded loads its fields over the network
            // when only the reference came back, so that productIdentifier can be read. A
            // ParseException here aborts the remaining likes and the deletion pass.
            ParseObject po = parseObject.getParseObject("ProductAttachedLK");
            if (po!=null) {

                po.fetchIfNeeded();

                // The like records the Parse objectId of the product, while the local Product row
                // below is keyed by its productIdentifier.
                like.setProductAttached(po.getObjectId());

                String productId = po.getString("productIdentifier");
                // An existing product is left untouched, so its type and likeLink keep the values
                // from when it was created. A new one takes its type from the ActionLK value set
                // on the like above, which is why setAction must run first.
                product = DatabaseManager.getInstance().getProductWithIdString(productId);

                if (product == null) {
                    product = new Product(productId);
                    product.setType(like.getAction());
                    product.setLikeLink(like.getId());
                    Log.d("JSON Like create", "New Product ID " + likeId + " created");
                    DatabaseManager.getInstance().addProduct(product);
                }
            }
			like.setOrder(parseObject.getInt("OrderLK"));
			// The icon is the only file of a like that is downloaded; without IconLK the stored
			// icon URL is kept.
			f = parseObject.getParseFile("IconLK");
			if (f!=null) {
				like.setURLicon(f.getUrl());
				DatabaseManager.getImageLoader().downloadImage(f.getUrl());
			}
			DatabaseManager.getInstance().updateLike(like);
		}
        for ( Like f2 : listExist ){
            DatabaseManager.getInstance().deleteLike(f2.getId());
            Log.i("Json Like","Drop Like "+f2.getId());
        }
	} catch (ParseException e) { 
		Log.w("JSONHelper","Error adding Like : " + e.getMessage());
	}
}

/**
 * Mirrors a JSON array of features into Feature rows keyed by the featuresId string parsed as an
 * int, downloading button images not listed locally, and then promotes the staged entity serial.
 */
public static void getFeatures(String jsonText) {
	Log.i("JSONHelper", "Get Features");
	try {
		JSONArray jsonArray = new JSONArray(jsonText);
		int featureID;
		JSONObject feature_json;	
		Feature feature;
		List<Feature> listExist = DatabaseManager.getInstance().getAllFeatures();
		String btnImg;
		for (int k = 0; k < jsonArray.length(); k++) {
			try { 
				feature_json = jsonArray.getJSONObject(k);//One Feature
				
				featureID = Integer.parseInt(feature_json.getString("featuresId"));
				feature = DatabaseManager.getInstance().getFeatureWithId(featureID);
				
				if (feature==null){
					feature = new Feature(featureID);
					Log.d("JSON Feature create", "New Feature ID "+featureID+" created");
					DatabaseManager.getInstance().addFeature(feature);
				} else {
                    for (int j =0 ; j < listExist.size(); j++){
                        if (listExist.get(j).getId()==featureID)
                            listExist.remove(j);
                    }
				}
				
				// org.json getBoolean takes JSON true or false and also the strings "true" or
				// "false" in any case; anything else throws and skips the entry.
				feature.setActif(feature_json.getBoolean("featuresActif"));
				btnImg=feature_json.getString("featuresBtn");
				feature.setBtn(btnImg);
				// The button image is downloaded from defUrlDossierImageFeaturesVC plus its name
				// unless that name is a key of Constantes.getlist_btn_local(), e.g. folder "F/"
				// and "b.png" give "F/b.png".
				if (!Constantes.getlist_btn_local().containsKey(btnImg)) {
					DatabaseManager.getImageLoader().downloadImage(Constantes.getsharedPref().getString("defUrlDossierImageFeaturesVC", "")+btnImg);
					Log.i("Json DL IMG","featuresBtn : "+Constantes.getsharedPref().getString("defUrlDossierImageFeaturesVC", "")+btnImg);
				}
				feature.setName(feature_json.getString("featuresName"));
				feature.setDestination(feature_json.getString("featuresDestination"));
				
				DatabaseManager.getInstance().updateFeature(feature);
				
			} catch (Exception ex) { 
				Log.e("SQL importer", "Error adding Feature: " + ex.getMessage());
			}
		}
        // Local features unmatched by the array are deleted; this runs only when the whole array
        // parsed.
        for (int j =0 ; j < listExist.size(); j++){
            DatabaseManager.getInstance().deleteFeature(listExist.get(j).getId());
            Log.i("Json Features","Drop Feature "+listExist.get(j).getId());
        }
	} catch (Exception e) {
		e.printStackTrace();
	}


    //MAJ ENTITE
    Log.i("JSONHelper Features", "New update serial : " + Constantes.getsharedPref().getString("entiteSerial", "")+" -> "+Constantes.getsharedPref().getString("new_entiteSerial", ""));
    // This sits after the catch, so entiteSerial is promoted even when the feed failed to parse or
    // some entries were skipped. If new_entiteSerial was never staged, the default in the call is
    // stored.
    SharedPreferences.Editor editor = Constantes.getsharedPref().edit();
    editor.putString("entiteSerial", Constantes.getsharedPref().getString("new_entiteSerial", "1505262359"));
    editor.commit();
	}

/**
 * Applies the remote configuration to the preferences, section by section, from nameObj, where
 * each section is an array whose first object holds the keys. Each section has its own try and
 * commits when it succeeds, and later sections read values that earlier ones committed, such as
 * refNameAppliServeur, defCategorieTop and defLblNom. Keys put before a field fails stay on the
 * shared editor and are saved by the next commit.
 */
public static void getAGM_Conf(String jsonText) {
        Log.i("JSONHelper AGM_Conf","Start AGM_Conf JSONHelper");

    SharedPreferences sharedPref = Constantes.getsharedPref();
    SharedPreferences.Editor editor = sharedPref.edit();

        JSONArray jsonArray;
        JSONObject ConfIdentificationAppli, ConfPolicePerso, ConfParse,ConfBandsInTown,ConfNewsLetter,ConfUrlFeatures,ConfPub,ConfDivers,ConfInterfaceSpecifique,ConfJsonUrl,ConfGoogleAnalytics,ConfTitreView,ConfPartage, ConfMessagesDivers,ConfPoliceCommun,ConfInterfaceCommun;
        String urlImg;
    try {
            JSONObject jsonFull=new JSONObject(jsonText);
            JSONObject nameObject = jsonFull.getJSONObject("nameObj");

            //Identification Appli
            jsonArray=nameObject.getJSONArray("ConfIdentificationAppli");
            try {
                ConfIdentificationAppli=jsonArray.getJSONObject(0);
                editor.putString("defNumVersion", ConfIdentificationAppli.getString("defNumVersion"));
                editor.putString("defAnnee", ConfIdentificationAppli.getString("defAnnee"));
                editor.putString("defLblNom", ConfIdentificationAppli.getString("defLblNom"));
                editor.putString("refNameAppliServeur", ConfIdentificationAppli.getString("refNameAppliServeur"));
                editor.putString("defNameAppliStore", ConfIdentificationAppli.getString("defNameAppliStore"));
                editor.putString("defIdAppliStore", ConfIdentificationAppli.getString("defIdAppliStore"));
                // This commit must come before the later sections, since they read
                // refNameAppliServeur and defLblNom back through sharedPref rather than from the
                // editor.
                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfIdentificationAppli: "+ex.getMessage());}

            //Police personnel
            jsonArray=nameObject.getJSONArray("ConfPolicePerso");
            try {
                ConfPolicePerso=jsonArray.getJSONObject(0);
                editor.putString("defPolicePerso", ConfPolicePerso.getString("defPolicePerso"));
                editor.putInt("defPolicePersoTailleInitialViewController", ConfPolicePerso.getInt("defPolicePersoTailleInitialViewController"));
                editor.putInt("defPolicePersoHauteur", ConfPolicePerso.getInt("defPolicePersoHauteur"));
                editor.putInt("defPolicePersoPosition", ConfPolicePerso.getInt("defPolicePersoPosition"));
                editor.putInt("defPolicePersoTailleDiscoViewController", ConfPolicePerso.getInt("defPolicePersoTailleDiscoViewController"));
                editor.putInt("defPolicePersoTailleDiscoAlbumViewController", ConfPolicePerso.getInt("defPolicePersoTailleDiscoAlbumViewController"));
                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfPolicePerso: "+ex.getMessage());}

            //Parse
            jsonArray=nameObject.getJSONArray("ConfParse");
            try {
                ConfParse=jsonArray.getJSONObject(0);
                editor.putString("defParseApplicationId", ConfParse.getString("defParseApplicationId"));
                editor.putString("defParseClientKey", ConfParse.getString("defParseClientKey"));
                editor.putString("defStatusProd", ConfParse.getString("defStatusProd"));
                // defTimerCheckMaj is sent as a string and stored as an int; a non-numeric value
                // throws and abandons the rest of this section.
                editor.putInt("defTimerCheckMaj", Integer.parseInt(ConfParse.getString("defTimerCheckMaj")));
                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfParse: "+ex.getMessage());}

            //BandsInTown
            jsonArray=nameObject.getJSONArray("ConfBandsInTown");
            try {
                ConfBandsInTown=jsonArray.getJSONObject(0);
                editor.putString("defArtisteBandsInTown", ConfBandsInTown.getString("defArtisteBandsInTown"));
                editor.putString("idAppBIT", ConfBandsInTown.getString("idAppBIT"));
                // The concert URL is built from a two-part template: part 0, the artist, part 1,
                // then the app id. For example "a/" and "/e?id=" with artist "x" and id "7" give
                // "a/x/e?id=7".
                editor.putString("defUrlJsonConcert", ConfBandsInTown.getJSONArray("defUrlJsonConcert").getString(0)+ConfBandsInTown.getString("defArtisteBandsInTown")+ConfBandsInTown.getJSONArray("defUrlJsonConcert").getString(1)+ConfBandsInTown.getString("idAppBIT"));
                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfBandsInTown: "+ex.getMessage());}

            //News Letter
            jsonArray=nameObject.getJSONArray("ConfNewsLetter");
            try {
                ConfNewsLetter=jsonArray.getJSONObject(0);
                editor.putString("defEmailRecipentsNewsLetter", ConfNewsLetter.getString("defEmailRecipentsNewsLetter"));
                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfNewsLetter: "+ex.getMessage());}

            //LIENS FEATURES
            jsonArray=nameObject.getJSONArray("ConfUrlFeatures");
            try {
                ConfUrlFeatures=jsonArray.getJSONObject(0);
                editor.putString("defUrlFacebook", ConfUrlFeatures.getString("defUrlFacebook"));
                editor.putString("defFacebookWebView", ConfUrlFeatures.getString("defFacebookWebView"));
                editor.putString("defFacebookPageId", ConfUrlFeatures.getString("defFacebookPageId"));
                editor.putString("defUrlTwitter", ConfUrlFeatures.getString("defUrlTwitter"));
                editor.putString("defTwitterWebView", ConfUrlFeatures.getString("defTwitterWebView"));
                editor.putString("defUrlStreamVC", ConfUrlFeatures.getString("defUrlStreamVC"));
                editor.putString("defUrlShopVC", ConfUrlFeatures.getString("defUrlShopVC"));
                editor.putString("defUrlVideoVC", ConfUrlFeatures.getString("defUrlVideoVC"));
                editor.putString("defUrlPhotoVC", ConfUrlFeatures.getString("defUrlPhotoVC"));
                editor.putString("defPhotoWebView", ConfUrlFeatures.getString("defPhotoWebView"));
                editor.putString("defUrlInfoConcertService", ConfUrlFeatures.getString("defUrlInfoConcertService"));
                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfUrlFeatures: "+ex.getMessage());}

            //Conf Publicité
            jsonArray=nameObject.getJSONArray("ConfPub");
            try {
                ConfPub=jsonArray.getJSONObject(0);
                editor.putBoolean("defPubInitialVCActive", ConfPub.getBoolean("defPubInitialVCActive"));
                editor.putString("defPubInitialVCIdAndroid", ConfPub.getString("defPubInitialVCIdAndroid"));
                editor.putBoolean("defPubFeatureVCActive", ConfPub.getBoolean("defPubFeatureVCActive"));
                editor.putString("defPubFeatureVCIdAndroid", ConfPub.getString("defPubFeatureVCIdAndroid"));
                editor.putBoolean("defPubNewsVCActive", ConfPub.getBoolean("defPubNewsVCActive"));
                editor.putString("defPubNewsVCIdAndroid", ConfPub.getString("defPubNewsVCIdAndroid"));
                editor.putBoolean("defPubDatesVCActive", ConfPub.getBoolean("defPubDatesVCActive"));
                editor.putString("defPubDatesVCIdAndroid", ConfPub.getString("defPubDatesVCIdAndroid"));
                editor.putBoolean("defPubMediaVCActive", ConfPub.getBoolean("defPubMediaVCActive"));
                editor.putString("defPubMediaVCIdAndroid", ConfPub.getString("defPubMediaVCIdAndroid"));
                editor.putBoolean("defPubFriendsVCActive", ConfPub.getBoolean("defPubFriendsVCActive"));
                editor.putString("defPubFriendsVCIdAndroid", ConfPub.getString("defPubFriendsVCIdAndroid"));
                editor.putInt("defPubFullScreenTimer", ConfPub.getInt("defPubFullScreenTimer"));
                editor.putInt("defPubBanTimer", ConfPub.getInt("defPubBanTimer"));

                //SI ACHAT Sans pub
                if (DatabaseManager.getInstance().isNoPub()){
                    editor.putBoolean("defPubInitialVCActive", false);
                    editor.putBoolean("defPubFeatureVCActive", false);
                    editor.putBoolean("defPubNewsVCActive", false);
                    editor.putBoolean("defPubDatesVCActive", false);
                    editor.putBoolean("defPubMediaVCActive", false);
                    editor.putBoolean("defPubFriendsVCActive", false);
                }
                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfPub: "+ex.getMessage());}

            //Conf Divers
            jsonArray=nameObject.getJSONArray("ConfDivers");
            try {
                ConfDivers=jsonArray.getJSONObject(0);
                editor.putString("defCategorieTop", ConfDivers.getString("defCategorieTop"));
                editor.putString("defUrlTicket", ConfDivers.getString("defUrlTicket"));
                // The image URL is part 0, then refNameAppliServeur committed by the first
                // section, then part 1. It is downloaded only when it differs from the stored
                // value, and getConfParse may replace it later with the Parse tour image.
                urlImg=ConfDivers.getJSONArray("defConcertImage").getString(0)+sharedPref.getString("refNameAppliServeur","")+ConfDivers.getJSONArray("defConcertImage").getString(1);
                if (!urlImg.equals(sharedPref.getString("defConcertImage", ""))){
                    editor.putString("defConcertImage", urlImg);
                    DatabaseManager.getImageLoader().downloadImage(urlImg);
                    Log.i("Json DL IMG","defConcertImage : "+urlImg);
                }
                editor.putString("defExtensionFileLyricsVC", ConfDivers.getString("defExtensionFileLyricsVC"));
                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfDivers: "+ex.getMessage());}

            //Interface specifique
            jsonArray=nameObject.getJSONArray("ConfInterfaceSpecifique");
            try {
                ConfInterfaceSpecifique=jsonArray.getJSONObject(0);

                // These names are relative and the downloads prefix defUrlDossierFileConf as
                // already stored. The ConfJsonUrl section further down rewrites that folder, so a
                // run that changes the folder downloads from the previous one.
                urlImg=ConfInterfaceSpecifique.getString("defBackGroundI5FeaturesVC");
                if (!urlImg.equals(sharedPref.getString("defBackGroundI5FeaturesVC", ""))){
                    editor.putString("defBackGroundI5FeaturesVC", urlImg);
                    DatabaseManager.getImageLoader().downloadImage(sharedPref.getString("defUrlDossierFileConf", "")+urlImg);
                    Log.i("Json DL IMG","defBackGroundI5FeaturesVC : "+sharedPref.getString("defUrlDossierFileConf", "")+urlImg);
                }
                urlImg=ConfInterfaceSpecifique.getString("defBackGroundI5InitialViewController");
                if (!urlImg.equals(sharedPref.getString("defBackGroundI5InitialViewController", ""))){
                    editor.putString("defBackGroundI5InitialViewController", urlImg);
                    DatabaseManager.getImageLoader().downloadImage(sharedPref.getString("defUrlDossierFileConf", "")+urlImg);
                    Log.i("Json DL IMG","defBackGroundI5InitialViewController : "+sharedPref.getString("defUrlDossierFileConf", "")+urlImg);
                }
                // The banner visibility is kept as a string while its two Y positions must be
                // ints; a non-integer value ends the section.
                editor.putString("defIvBandeauInitialVC_Visible", ConfInterfaceSpecifique.getString("defIvBandeauInitialVC_Visible"));
                editor.putInt("defIvBandeauInitialVC_Yposition", ConfInterfaceSpecifique.getInt("defIvBandeauInitialVC_Yposition"));
                editor.putInt("defLblBandeauInitialVC_Yposition", ConfInterfaceSpecifique.getInt("defLblBandeauInitialVC_Yposition"));

                editor.putString("defCouleurAppli", ConfInterfaceSpecifique.getString("defCouleurAppli"));
                editor.putString("defCouleurAppliHexa", ConfInterfaceSpecifique.getString("defCouleurAppliHexa"));
                editor.putString("defNomImageTotem", ConfInterfaceSpecifique.getString("defNomImageTotem"));
                // The put just above does not affect this test, because sharedPref still returns
                // the committed value from before, so the image is downloaded only when the name
                // really changed.
                urlImg=ConfInterfaceSpecifique.getString("defNomImageTotem");
                if (!urlImg.equals(sharedPref.getString("defNomImageTotem", ""))){
                    editor.putString("defNomImageTotem", urlImg);
                    DatabaseManager.getImageLoader().downloadImage(sharedPref.getString("defUrlDossierFileConf", "")+urlImg);
                    Log.i("Json DL IMG","defNomImageTotem : "+sharedPref.getString("defUrlDossierFileConf", "")+urlImg);
                }
                urlImg=ConfInterfaceSpecifique.getString("defBandeauVerticalColorCell");
                if (!urlImg.equals(sharedPref.getString("defBandeauVerticalColorCell", ""))){
                    editor.putString("defBandeauVerticalColorCell", urlImg);
                    DatabaseManager.getImageLoader().downloadImage(sharedPref.getString("defUrlDossierFileConf", "")+urlImg);
                    Log.i("Json DL IMG","defBandeauVerticalColorCell : "+sharedPref.getString("defUrlDossierFileConf", "")+urlImg);
                }
                urlImg=ConfInterfaceSpecifique.getString("defAngleColorCell");
                if (!urlImg.equals(sharedPref.getString("defAngleColorCell", ""))){
                    editor.putString("defAngleColorCell", urlImg);
                    DatabaseManager.getImageLoader().downloadImage(sharedPref.getString("defUrlDossierFileConf", "")+urlImg);
                    Log.i("Json DL IMG","defAngleColorCell : "+sharedPref.getString("defUrlDossierFileConf", "")+urlImg);
                }
                // One commit covers every interface key of this section, including the names whose
                // download was skipped because they were unchanged.
                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfInterfaceSpecifique: "+ex.getMessage());}

            //JSON
            jsonArray=nameObject.getJSONArray("ConfJsonUrl");
            try {
                ConfJsonUrl=jsonArray.getJSONObject(0);

                // With a defBaseUrlJson array [A, B, C] and refNameAppliServeur R, the base is
                // A+R+"/", the conf prefix is A+R+"/"+R+C, and the app prefix is A+R+"/"+B+R+C;
                // each stored URL appends its own file name to one of them.
                String defBaseUrlJson=ConfJsonUrl.getJSONArray("defBaseUrlJson").getString(0)+sharedPref.getString("refNameAppliServeur", "")+"/";
                String defUrlJsonMajConf=defBaseUrlJson+sharedPref.getString("refNameAppliServeur", "")+ConfJsonUrl.getJSONArray("defBaseUrlJson").getString(2);
                String defBaseUrlJsonApp=defBaseUrlJson+ConfJsonUrl.getJSONArray("defBaseUrlJson").getString(1)+sharedPref.getString("refNameAppliServeur", "")+ConfJsonUrl.getJSONArray("defBaseUrlJson").getString(2);

                editor.putString("defBaseUrlJson", defBaseUrlJson);
                editor.putString("defUrlJsonAGMConf", defBaseUrlJson+ConfJsonUrl.getString("defUrlJsonAGMConf"));
                editor.putString("defUrlJsonMajEntite", defBaseUrlJsonApp+ConfJsonUrl.getString("defUrlJsonMajEntite"));
                editor.putString("defUrlJsonMajConf", defUrlJsonMajConf+ConfJsonUrl.getString("defUrlJsonMajConf"));
                editor.putString("defUrlJsonFriends", defBaseUrlJsonApp+ConfJsonUrl.getString("defUrlJsonFriends"));
                editor.putString("defUrlJsonDisco", defBaseUrlJsonApp+ConfJsonUrl.getString("defUrlJsonDisco"));
                editor.putString("defUrlJsonLyrics", defBaseUrlJsonApp+ConfJsonUrl.getString("defUrlJsonLyrics"));
                editor.putString("defUrlJsonExclu", defBaseUrlJsonApp+ConfJsonUrl.getString("defUrlJsonExclu"));
                // The features URL takes index 2 of its own array after the base and R, and
                // ignores the other indexes.
                editor.putString("defUrlJsonFeatures", defBaseUrlJson+sharedPref.getString("refNameAppliServeur", "")+ConfJsonUrl.getJSONArray("defUrlJsonFeatures").getString(2));
                // The top URL and the top image folder wrap defCategorieTop, committed by
                // ConfDivers above, as part 0 plus the category plus part 1.
                editor.putString("defUrlJsonTop", ConfJsonUrl.getJSONArray("defUrlJsonTop").getString(0)+sharedPref.getString("defCategorieTop", "")+ConfJsonUrl.getJSONArray("defUrlJsonTop").getString(1));
                editor.putString("defUrlDossierImageTopVC", ConfJsonUrl.getJSONArray("defUrlDossierImageTopVC").getString(0)+sharedPref.getString("defCategorieTop", "")+ConfJsonUrl.getJSONArray("defUrlDossierImageTopVC").getString(1));
                editor.putString("defUrlDossierImageFriends", defBaseUrlJson+sharedPref.getString("refNameAppliServeur", "")+ConfJsonUrl.getJSONArray("defUrlDossierImageFriends").getString(1));
                // The features base reuses index 0 of defBaseUrlJson and index 1 of its own array,
                // giving A+R+D1; the image, disco, lyrics and exclu folders add their own names to
                // it.
                String defBaseUrlDossierFeatures=ConfJsonUrl.getJSONArray("defBaseUrlJson").getString(0)+sharedPref.getString("refNameAppliServeur", "")+ConfJsonUrl.getJSONArray("defBaseUrlDossierFeatures").getString(1);
                editor.putString("defBaseUrlDossierFeatures", defBaseUrlDossierFeatures);
                editor.putString("defUrlDossierImageFeaturesVC", defBaseUrlDossierFeatures+ConfJsonUrl.getString("defUrlDossierImageFeaturesVC"));
                editor.putString("defUrlDossierImageDisco", defBaseUrlDossierFeatures+ConfJsonUrl.getString("defUrlDossierImageDisco"));
                editor.putString("defUrlDossierFileLyricsVC", defBaseUrlDossierFeatures+ConfJsonUrl.getString("defUrlDossierFileLyricsVC"));
                editor.putString("defUrlDossierFileExcluVC", defBaseUrlDossierFeatures+ConfJsonUrl.getString("defUrlDossierFileExcluVC"));
                editor.putString("defUrlSounbirth", ConfJsonUrl.getString("defUrlSounbirth"));
                // This folder prefixes the interface image downloads of later runs, since the
                // sections above read it before this commit.
                editor.putString("defUrlDossierFileConf", defBaseUrlJson+"data_conf/");
                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfJsonUrl: "+ex.getMessage());}

            //Google Analytics
            jsonArray=nameObject.getJSONArray("ConfGoogleAnalytics");
            try {
                ConfGoogleAnalytics=jsonArray.getJSONObject(0);

                editor.putString("defGoogleAnalyticsId", ConfGoogleAnalytics.getString("defGoogleAnalyticsId"));

                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfGoogleAnalytics: "+ex.getMessage());}

            //Title ViewController
            jsonArray=nameObject.getJSONArray("ConfTitreView");
            try {
                ConfTitreView=jsonArray.getJSONObject(0);

                editor.putString("defTitreFeaturesVC", ConfTitreView.getString("defTitreFeaturesVC"));
                editor.putString("defTitreBioVC", ConfTitreView.getString("defTitreBioVC"));
                editor.putString("defTitreDatesVC", ConfTitreView.getString("defTitreDatesVC"));
                editor.putString("defTitreDiscoVC", ConfTitreView.getString("defTitreDiscoVC"));
                editor.putString("defTitreFriendsVC", ConfTitreView.getString("defTitreFriendsVC"));
                editor.putString("defTitreSupportVC", ConfTitreView.getString("defTitreSupportVC"));
                editor.putString("defTitrePhotoLabVC", ConfTitreView.getString("defTitrePhotoLabVC"));
                editor.putString("defTitreShopVC", ConfTitreView.getString("defTitreShopVC"));
                editor.putString("defTitreSocialVC", ConfTitreView.getString("defTitreSocialVC"));
                editor.putString("defTitreStreamVC", ConfTitreView.getString("defTitreStreamVC"));
                editor.putString("defTitreMediaVC", ConfTitreView.getString("defTitreMediaVC"));
                editor.putString("defTitreTopVC", ConfTitreView.getString("defTitreTopVC"));
                editor.putString("defTitreLyricsVC", ConfTitreView.getString("defTitreLyricsVC"));
                editor.putString("defTitreExcluVC", ConfTitreView.getString("defTitreExcluVC"));
                editor.putString("defTitreLikeVC", ConfTitreView.getString("defTitreLikeVC"));
                editor.putString("defTitrePlayVC", ConfTitreView.getString("defTitrePlayVC"));
                editor.putString("defTitreKaraokeVC", ConfTitreView.getString("defTitreKaraokeVC"));

                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfTitreView: "+ex.getMessage());}

            //ConfPartage
            jsonArray=nameObject.getJSONArray("ConfPartage");
            try {
                ConfPartage=jsonArray.getJSONObject(0);

                // The share link adds app_id, read from the preferences and not written here, to
                // the configured prefix; it is stored on its own and also appended to the share
                // text below.
                String urlPS = ConfPartage.getString("defUrlToSharePartagePlayStore")+sharedPref.getString("app_id", "");

                // Each share text follows part 0, then defLblNom, then part 1; only
                // defTextToSharePartageVC adds the store link at the end.
                editor.putString("defTextToShareBioVC", ConfPartage.getJSONArray("defTextToShareBioVC").getString(0)+sharedPref.getString("defLblNom","")+ConfPartage.getJSONArray("defTextToShareBioVC").getString(1));
                editor.putString("defTextToShareDatesDetailVC", ConfPartage.getJSONArray("defTextToShareDatesDetailVC").getString(0)+sharedPref.getString("defLblNom","")+ConfPartage.getJSONArray("defTextToShareDatesDetailVC").getString(1));
                editor.putString("defTextViewPartageVC", ConfPartage.getString("defTextViewPartageVC"));
                editor.putString("defTextToSharePartageVC", ConfPartage.getJSONArray("defTextToSharePartageVC").getString(0)+sharedPref.getString("defLblNom","")+ConfPartage.getJSONArray("defTextToSharePartageVC").getString(1)+urlPS);
                editor.putString("defTextToSharePhotoLab", ConfPartage.getString("defTextToSharePhotoLab"));
                editor.putString("defUrlToSharePartagePlayStore", urlPS);

                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfPartage: "+ex.getMessage());}

            //ConfMessagesDivers
            jsonArray=nameObject.getJSONArray("ConfMessagesDivers");
            try {
                ConfMessagesDivers=jsonArray.getJSONObject(0);

                editor.putString("defMEssageChargementInitial", ConfMessagesDivers.getString("defMEssageChargementInitial"));
                editor.putString("defMEssageChargement", ConfMessagesDivers.getString("defMEssageChargement"));
                editor.putString("defMessageMajForced", ConfMessagesDivers.getString("defMessageMajForced"));
                editor.putString("defMessageMajConf", ConfMessagesDivers.getString("defMessageMajConf"));
                editor.putString("defMessageNoData", ConfMessagesDivers.getString("defMessageNoData"));
                editor.putString("defMessageNoDataBtnValidation", ConfMessagesDivers.getString("defMessageNoDataBtnValidation"));
                // Only element 1 of the defMessageNoTourDatesVC array is kept.
                editor.putString("defMessageNoTourDatesVC", ConfMessagesDivers.getJSONArray("defMessageNoTourDatesVC").getString(1));
                editor.putString("defMessageNoTicket", ConfMessagesDivers.getString("defMessageNoTicket"));
                editor.putString("defTextViewSupport", ConfMessagesDivers.getString("defTextViewSupport"));
                editor.putString("defLblSupport", ConfMessagesDivers.getString("defLblSupport"));
                editor.putString("defEmailTitleSupportVC", ConfMessagesDivers.getString("defEmailTitleSupportVC")+sharedPref.getString("defLblNom",""));
                // The support mail body joins the template parts with the app name, app_version
                // and defNumVersionMoteur, then fixed lines with the staged new_entiteSerial and
                // new_confSerial, and ends at a prompt for the user's message.
                editor.putString("defEmailBodySupportVC",
                        ConfMessagesDivers.getJSONArray("defEmailBodySupportVC").getString(0)
                                + sharedPref.getString("defLblNom",
                                "")
                                + ConfMessagesDivers.getJSONArray("defEmailBodySupportVC").getString(1)
                                + sharedPref.getString("app_version", "")
                                + ConfMessagesDivers.getJSONArray("defEmailBodySupportVC").getString(2)
                                + sharedPref.getString("defNumVersionMoteur", "")
                                + "\n- System :\n  ANDROID\n- Data Version :\n  "
                                + sharedPref.getString("new_entiteSerial", "")
                                + "\n- Conf Serial :\n  "
                                + sharedPref.getString("new_confSerial", "")
                                + "\n\nYour Message :\n");
                editor.putString("defEmailRecipentsSupportVC", ConfMessagesDivers.getString("defEmailRecipentsSupportVC"));
                editor.putString("defEmailTitleNewsLetter", ConfMessagesDivers.getString("defEmailTitleNewsLetter"));
                editor.putString("defEmailBodyNewsLetter", ConfMessagesDivers.getJSONArray("defEmailBodyNewsLetter").getString(0)+sharedPref.getString("defLblNom","")+ConfMessagesDivers.getJSONArray("defEmailBodyNewsLetter").getString(1));
                editor.putString("defTextViewCreditsVC", ConfMessagesDivers.getJSONArray("defTextViewCreditsVC").getString(0)+sharedPref.getString("defLblNom","")+ConfMessagesDivers.getJSONArray("defTextViewCreditsVC").getString(1)+sharedPref.getString("defAnnee","")+ConfMessagesDivers.getJSONArray("defTextViewCreditsVC").getString(2));
                editor.putString("defTextInAppPurchased", ConfMessagesDivers.getString("defTextInAppPurchased"));
                editor.putString("defTextInAppSoonAvailable", ConfMessagesDivers.getString("defTextInAppSoonAvailable"));
                // Element 0 becomes the title, and elements 1 and 2 surround the literal token
                // %HASTAGAPP%, which is stored as is.
                editor.putString("defTittleShareLivetag", ConfMessagesDivers.getJSONArray("defMessageShareLivetag").getString(0));
                editor.putString("defMessageShareLivetag", ConfMessagesDivers.getJSONArray("defMessageShareLivetag").getString(1)+"%HASTAGAPP%"+ConfMessagesDivers.getJSONArray("defMessageShareLivetag").getString(2));
                editor.putString("defFeatureEmailTitle", ConfMessagesDivers.getString("defFeatureEmailTitle"));
                editor.putString("defFeatureEmailBody", ConfMessagesDivers.getString("defFeatureEmailBody"));
                editor.putString("defFeatureEmailSignature", ConfMessagesDivers.getString("defFeatureEmailSignature"));


                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfMessagesDivers: "+ex.getMessage());}

            //ConfPoliceCommun
            jsonArray=nameObject.getJSONArray("ConfPoliceCommun");
            try {
                ConfPoliceCommun=jsonArray.getJSONObject(0);

                editor.putString("defPoliceStandard", ConfPoliceCommun.getString("defPoliceStandard"));
                editor.putInt("defPoliceStandardHauteur", ConfPoliceCommun.getInt("defPoliceStandardHauteur"));
                editor.putInt("defPoliceStandardPosition", ConfPoliceCommun.getInt("defPoliceStandardPosition"));
                // Font arrays are split into a name key and a size key, and both are kept as
                // strings.
                editor.putString("defMessageFontBioVCPolice", ConfPoliceCommun.getJSONArray("defMessageFontBioVC").getString(0));
                editor.putString("defMessageFontBioVCSize", ConfPoliceCommun.getJSONArray("defMessageFontBioVC").getString(1));
                editor.putString("defMessageNoTourFontDatesVCPolice", ConfPoliceCommun.getJSONArray("defMessageNoTourFontDatesVC").getString(0));
                editor.putString("defMessageNoTourFontDatesVCSize", ConfPoliceCommun.getJSONArray("defMessageNoTourFontDatesVC").getString(1));
                editor.putString("defPoliceTopVC", ConfPoliceCommun.getString("defPoliceTopVC"));
                editor.putString("defPoliceLyricsVC", ConfPoliceCommun.getString("defPoliceLyricsVC"));
                editor.putInt("defPoliceHeightLyricsVC", ConfPoliceCommun.getInt("defPoliceHeightLyricsVC"));

                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfPoliceCommun: "+ex.getMessage());}

            //ConfInterfaceCommun
            jsonArray=nameObject.getJSONArray("ConfInterfaceCommun");
            try {
                ConfInterfaceCommun=jsonArray.getJSONObject(0);

                editor.putString("defImageNavBar", ConfInterfaceCommun.getString("defImageNavBar"));
                editor.putString("defImageNavBarBlack", ConfInterfaceCommun.getString("defImageNavBarBlack"));
                editor.putString("defImageSB_234x234", ConfInterfaceCommun.getString("defImageSB_234x234"));
                editor.putString("defImageSB_640x316", ConfInterfaceCommun.getString("defImageSB_640x316"));
                editor.putString("defFondBlancDoux", ConfInterfaceCommun.getString("defFondBlancDoux"));
                editor.putString("defBackGroundCell_320x120_1et2", ConfInterfaceCommun.getString("defBackGroundCell_320x120_1et2"));

                //Button First + Home
                String urlBut=ConfInterfaceCommun.getString("defImageBtnHome");
                // Two known file names only set the ButtonHomeBlack flag; any other name is stored
                // and downloaded from defUrlDossierFileConf. getConfParse also writes
                // ButtonHomeBlack, so the later of the two calls decides it.
                if (urlBut.equals("btn_home_100x100_black.png")){
                    editor.putBoolean("ButtonHomeBlack", true);
                }else if (urlBut.equals("btn_home_100x100.png")){
                    editor.putBoolean("ButtonHomeBlack", false);
                }else {
                    editor.putString("defImageBtnHome", urlBut);
                    DatabaseManager.getImageLoader().downloadImage(sharedPref.getString("defUrlDossierFileConf", "") + urlBut);
                    Log.i("Json DL IMG","defImageBtnHome : "+sharedPref.getString("defUrlDossierFileConf", "")+urlBut);
                }



                editor.putString("defIvBandeauInitialVC", ConfInterfaceCommun.getString("defIvBandeauInitialVC"));
                editor.putString("defImageCouleurObviNo", ConfInterfaceCommun.getString("defImageCouleurObviNo"));
                editor.putString("defColorHeaderTableView", ConfInterfaceCommun.getString("defColorHeaderTableView"));

                String urlCalque=ConfInterfaceCommun.getString("defCalqueNoir");
                // As with the other images, the dark layer is downloaded only when its name
                // differs from the committed value.
                if (!urlCalque.equals(sharedPref.getString("defCalqueNoir", ""))){
                    editor.putString("defCalqueNoir", urlCalque);
                    DatabaseManager.getImageLoader().downloadImage(sharedPref.getString("defUrlDossierFileConf", "")+urlCalque);
                    Log.i("Json DL IMG","defCalqueNoir : "+sharedPref.getString("defUrlDossierFileConf", "")+urlCalque);
                }


                editor.commit();
            }catch (Exception ex){Log.e("JSONHelper AGM_Conf","Error ConfInterfaceCommun: "+ex.getMessage());}



    } catch (Exception e) {
        // This is reached for JSON that does not parse, a missing nameObj or a missing section,
        // and execution then continues to the serial promotion below.
        Log.e("JSONHelper AGM_Conf","Error : "+e.getMessage());
    }

    //MAJ CONF
    Log.i("JSONHelper Conf", "New update serial : " + Constantes.getsharedPref().getString("confSerial", "")+" -> "+Constantes.getsharedPref().getString("new_confSerial", ""));
    // confSerial is promoted however many sections failed, and this commit also saves any keys a
    // failed section left on the editor.
    editor.putString("confSerial", Constantes.getsharedPref().getString("new_confSerial", "1505262359"));
    editor.commit();
    Log.i("JSONHelper AGM_Conf","End AGM_Conf JSONHelper");
	}

/**
 * Applies Parse Config values to the same preferences. Several keys, such as defUrlFacebook,
 * defUrlTicket, defArtisteBandsInTown, defEmailRecipentsNewsLetter, defConcertImage and
 * ButtonHomeBlack, are also written by getAGM_Conf, so whichever call runs last decides them. A
 * ParseException from the fetch leaves everything uncommitted.
 */
public static void getConfParse() {

	Log.i("JSONHelper", "Get Config form Parse");

	SharedPreferences sharedPref = Constantes.getsharedPref();
	SharedPreferences.Editor editor = sharedPref.edit();

	try {
		// ParseConfig.get() fetches the config over the network and blocks until it returns or
		// throws.
		ParseConfig config = ParseConfig.get();
		ParseFile fichierBackGround,fichierTour;
		String urlBackGround,urlfichierTour;
		
		
		
		fichierBackGround=config.getParseFile("BackGroundImage");

		if (fichierBackGround!=null) {
			urlBackGround=fichierBackGround.getUrl();
			// The background is downloaded only when its URL differs from the stored one, so an
			// unchanged image is not fetched again.
			if (!urlBackGround.equals(sharedPref.getString("BackGroundImage", ""))){
				editor.putString("BackGroundImage", urlBackGround);
				DatabaseManager.getImageLoader().downloadImage(urlBackGround);
				Log.i("Json DL IMG","BackGroundImage : "+urlBackGround);
			}
		} else {
			// Without a BackGroundImage file the key is set to "", so a background set earlier
			// does not remain.
			editor.putString("BackGroundImage", "");
		}

		editor.putBoolean("ButtonHomeBlack", config.getBoolean("ButtonHomeBlack"));
		editor.putString("ContestUrl", config.getString("ContestUrl"));
		editor.putString("CrowdfundingUrl", config.getString("CrowdfundingUrl"));
		editor.putBoolean("EnableInfoConcert", config.getBoolean("EnableInfoConcert"));
		editor.putString("defUrlFacebook", config.getString("Facebook"));
        editor.putString("FeatureEmail", config.getString("FeatureEmail"));
		editor.putBoolean("HeadbandAppName", config.getBoolean("HeadbandAppName"));
		editor.putString("defUrlPhotoVC", config.getString("Instagram"));
		editor.putString("LiveHashtag", config.getString("LiveHashtag"));
        editor.putString("LiveHashtagUrl", config.getString("LiveHashtagUrl"));
        editor.putString("defEmailRecipentsNewsLetter", config.getString("NewsletterEmail"));
		editor.putString("defArtisteBandsInTown", config.getString("RefArtisteBandInTown"));
		editor.putString("RefArtisteInfoConcert", config.getString("RefArtisteInfoConcert"));

        // The artist reference is appended only when the stored URL does not already contain it,
        // so repeat calls do not stack it: "S/" with "r9" becomes "S/r9" once and then stays. A
        // getAGM_Conf run resets the URL to its base, and the next call here appends it again.
        if (!sharedPref.getString("defUrlInfoConcertService", "").contains(config.getString("RefArtisteInfoConcert")))
            editor.putString("defUrlInfoConcertService", sharedPref.getString("defUrlInfoConcertService", "") + config.getString("RefArtisteInfoConcert"));

        editor.putString("defUrlShopVC", config.getString("ShopUrl"));
		editor.putString("defUrlStreamVC", config.getString("Soundclound"));
		editor.putString("defUrlTicket", config.getString("TicketUrl"));
		editor.putString("defUrlTwitter", config.getString("Twitter"));
		editor.putString("defUrlVideoVC", config.getString("Youtube"));
		editor.putString("WebSiteUrl", config.getString("WebSiteUrl"));

		// Unlike the background, a missing tour image leaves defConcertImage as it was, and a
		// present one replaces it only when the URL differs.
		fichierTour=config.getParseFile("TourImage_640x320");
        if (fichierTour!=null) {
			urlfichierTour=fichierTour.getUrl();
			if (!urlfichierTour.equals(sharedPref.getString("defConcertImage", ""))){
				editor.putString("defConcertImage", urlfichierTour);
				DatabaseManager.getImageLoader().downloadImage(urlfichierTour);
				Log.i("Json DL IMG","defConcertImage : "+urlfichierTour);
			}
		}

		// A single commit saves all these values together, after both image checks have run.
		editor.commit();

	} catch (ParseException e) { 
		Log.w("JSONHelper","Error parse Config : " + e.getMessage());
	}
}
}
