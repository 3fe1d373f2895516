/*
 * Keeps the app's local configuration and content in step with remote JSON endpoints whose URLs
 * are read from shared preferences, through a singleton built by init. The constructor marks a
 * first boot when no features are stored, then runs either a full rebuild from bundled raw
 * resources plus every download, or a lighter check. A CountDownTimer then repeats that check
 * every defTimerCheckMaj seconds. Downloads and parsing run on background threads, and downloaded
 * text goes to JSONHelper. The screen side drives it through onPause, isNeedUpdate and the two
 * dialog-based updates, which cancel the timer while they run and start it again when done.
 */
package obvino.fr.app.gr.moteur.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.NoSuchElementException;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.data.JSONHelper;
import obvino.fr.app.gr.moteur.data.Utils;
import obvino.fr.app.gr.moteur.model.Feature;

/**
 * Service Manager AGM
 */

public class ServiceManager {

	private static Context ctx;
	/**
	 * Read once when the class loads, and shared by every instance and thread; all URLs, flags and
	 * the timer period below come from it.
	 */
	private static SharedPreferences sharedPref = Constantes.getsharedPref();
	private static CountDownTimer cdt;
	/**
	 * Set by the check thread when the conf endpoint reports a change, reported by isNeedUpdate
	 * and cleared when a dialog update starts.
	 */
	private boolean needUpdate = false;
	/**
	 * When true, the next timer finish runs one last check and does not restart the timer.
	 */
	private boolean stop_next = false;
	/**
	 * Tracks whether the timer is running, so isNeedUpdate knows whether it must restart it.
	 */
	private boolean ctdUp = false;
	
	private static ServiceManager instance = null;
	
	private ServiceManager(final Context c) {
		ServiceManager.ctx = c;
		
	    //Init Configuration
		List<Feature> features = DatabaseManager.getInstance().getAllFeatures();
		// A null list counts as empty, so both cases mark the first boot before the flag is read
		// just below.
		if (features == null || features.size() == 0) {
			Log.d("ServiceManager", "- Empty DDB -> First Boot Activated -");
		    SharedPreferences.Editor editor = sharedPref.edit();
		    editor.putBoolean("flagFirstBoot", true);
			editor.commit();
		}
		
		Log.d("ServiceManager", "- First check Update -");
		//On effectue une première foie la mise à jour du contenu
		if (sharedPref.getBoolean("flagFirstBoot", Constantes.flagFirstBoot)) {
			// The full rebuild gets its own thread here; checkUpdate starts its own thread, so
			// neither blocks the caller of init.
			new Thread(new Runnable() {
				public void run() { fullUpdate();}
			}).start();
		} else {
			checkUpdate();
		}
		
		//On initialise le compte a rebours pour la vérification périodique
		cdt = new CountDownTimer(sharedPref.getInt("defTimerCheckMaj", 300) * 1000, sharedPref.getInt("defTimerCheckMaj", 300) * 1000) {
			public void onTick(long millisUntilFinished) {}
			public void onFinish() {
				//On vérifie les mises à jour
				checkUpdate();

				//On continue la vérification ou non
				if (!stop_next) {
					// Restarting from onFinish is what makes the check periodic.
					cdt.start();
				} else {
					ctdUp = false;
				}
			}
		};

		//On active le contrôle périodique
		cdt.start();
		ctdUp = true;
	}
	
	/**
	 * Only the first call builds the instance and keeps its context; later contexts are ignored,
	 * and getInstance returns null until this has run.
	 */
	public static void init(Context ctx) {
		if(instance == null) instance = new ServiceManager(ctx);
	}

	public void onPause() {
		Log.d("ServiceManager", "- Pause activate -");
		stop_next = true;
	}
	
	public static ServiceManager getInstance() {
		return instance;
	}

	/**
	 * Besides reporting the flag, this resumes periodic checking: it restarts the timer if a pause
	 * let it stop and clears stop_next so the loop goes on.
	 */
	public boolean isNeedUpdate() {
		if(!ctdUp) {
			Log.d("ServiceManager", "- Restart Service -");
			cdt.start();
			ctdUp = true;
		} else {
			Log.d("ServiceManager", "- Resume Service -");
		}
		stop_next = false;
		return needUpdate;
	}
	
	public void startUpdateConf(final ProgressDialog dialog) {
		Log.d("ServiceManager", "- Launch Conf Update -");
		needUpdate = false;
		dialog.setTitle("Update");
		dialog.setMessage(Constantes.getsharedPref().getString("defMEssageChargement", ""));
		dialog.setCancelable(false);
		dialog.setIndeterminate(true);
		dialog.show();
		// The timer is cancelled so a periodic check cannot run alongside this update; the thread
		// starts it again after dismissing the dialog.
		cdt.cancel();
		new Thread(new Runnable() {
			public void run() {
				// The steps run in a fixed order: change checks, configuration, Parse content,
				// features and tops, concerts, then the purchase check; the dialog stays up until
				// all of them return.
				need_update_conf();
				need_update_data();
				update_conf();
				update_parse();
				update_data();
				update_tour();
		        BillingManager.getInstance().checkBuyUser(ctx);
				dialog.dismiss();
				cdt.start();
			}
		}).start();
	}

	public void forceUpdate(final ProgressDialog dialog) {
		Log.d("ServiceManager", "- Force Update -");
		needUpdate = false;
		dialog.setTitle("Update");
		dialog.setMessage(Constantes.getsharedPref().getString("defMEssageChargement", ""));
		dialog.setCancelable(false);
		dialog.setIndeterminate(true);
		dialog.show();
		cdt.cancel();
		new Thread(new Runnable() {
			public void run() {
				fullUpdate();
				dialog.dismiss();
				cdt.start();
			}
		}).start();
	}

	private void checkUpdate() {
		Log.d("ServiceManager", "- Launch Check Update -");
		new Thread(new Runnable() {
			public void run() {
				// A configuration change only raises needUpdate; the data steps are skipped on
				// this round, and the flag is reported by the next isNeedUpdate call.
				if (need_update_conf()) {
					needUpdate = true;
				} else {
					need_update_data();
					update_parse();
					update_data();
					update_tour();
			        BillingManager.getInstance().checkBuyUser(ctx);
				}
			}
		}).start();
	}
	
	private void fullUpdate() {
		Log.d("ServiceManager", "- Launch Full Update -");
		//on supprime les tables de synchro de conf OU Init
		if(!sharedPref.getBoolean("flagFirstBoot", Constantes.flagFirstBoot))
			DatabaseManager.getInstance().deleteAllDB();
		
		//on init la DB avec les super features par défaut et conf minimal
		init_Conf();
		// Bundled defaults load before any download, so configuration and features exist even when
		// every network call below fails; outside first boot the whole database was wiped just
		// above.
		init_features();
		need_update_conf();
		need_update_data();
		update_conf();
		update_parse();
		update_data();
		update_tour();
        BillingManager.getInstance().checkBuyUser(ctx);
	}
	
	//**************************************************************************//
	//                              Récupére la data                            //
	//**************************************************************************//

	private boolean need_update_conf() {
		//Mise a jour Majs Conf
		boolean majConf = false;
		// An empty or missing URL makes downloadDataFromAddress return null, which is logged as a
		// network error and yields false.
		String jsonTextMajConf = downloadDataFromAddress(sharedPref.getString("defUrlJsonMajConf", ""));
		if (jsonTextMajConf != null) {
			majConf = JSONHelper.getMajConf(jsonTextMajConf);
		} else {
			Log.w("SMU update_conf", "Erreur Réseau");
		}
		return majConf;
	}
	
	private boolean need_update_data() {
		//Mise a jour Majs data
		boolean majEntite = false;
		String jsonTextMajData = downloadDataFromAddress(sharedPref.getString("defUrlJsonMajEntite", ""));
		if (jsonTextMajData != null) {
			majEntite = JSONHelper.getMajEntite(jsonTextMajData);
		} else {
			Log.w("SMU update_data", "Erreur Réseau");
		}
		return majEntite;
	}

	private void update_conf() {
		//Mise à jour  configuration
		Log.i("SMU update_conf", "- Start -");
		// The downloaded configuration goes through the same JSONHelper parser as the bundled one
		// in init_Conf.
		String jsonTextConf = downloadDataFromAddress(sharedPref.getString("defUrlJsonAGMConf", ""));
		if (jsonTextConf != null) {
			JSONHelper.getAGM_Conf(jsonTextConf);
		} else {
			Log.w("SMU update_conf", "Erreur Réseau");
		}
	}

	private void update_data() {
		//Maj features
		Log.i("SMU update_data", "- Start -");
		// Features and tops are fetched independently, so a failure on one still lets the other
		// update.
		String jsonTextFeatures = downloadDataFromAddress(sharedPref.getString("defUrlJsonFeatures", ""));
		if (jsonTextFeatures != null) {
			JSONHelper.getFeatures(jsonTextFeatures);
		} else {
			Log.w("SMU Features", "Erreur Réseau");
		}
		String jsonTextTops = downloadDataFromAddress(sharedPref.getString("defUrlJsonTop", ""));
		if (jsonTextTops != null) {
			JSONHelper.getTops(jsonTextTops);
		} else {
			Log.w("SMU Tops", "Erreur Réseau");
		}
	}

	private void update_parse() {
		//Maj artistes Parse
		Log.i("SMU update_parse", "- Start -");
		JSONHelper.getConfParse();
		JSONHelper.getBio();
		JSONHelper.getFriends();
		// An open friend list reloads on it
		ctx.sendBroadcast(new Intent("refresh.list"));
		JSONHelper.getDisco();
		JSONHelper.getLyric();
		JSONHelper.getExclu();
		JSONHelper.getPlay();
		JSONHelper.getKaraoke();
		JSONHelper.getFiltre();
		JSONHelper.getLike();
	}
	
	private void update_tour() {
		//Maj Concert BIT ou IC
		if(sharedPref.getBoolean("EnableInfoConcert", false)) {
			String jsonTextTourIC = downloadDataFromAddress(sharedPref.getString("defUrlInfoConcertService", ""));
			if (jsonTextTourIC != null) {
				JSONHelper.getToursInfoConcert(jsonTextTourIC);
			} else {
				Log.w("SMU update_tour", "IC Erreur Réseau");
			}
		} else {
			String jsonTextTourBIT = downloadDataFromAddress(sharedPref.getString("defUrlJsonConcert", ""));
			if (jsonTextTourBIT != null) {
				JSONHelper.getToursBiT(jsonTextTourBIT);
			} else {
				Log.w("SMU update_tour", "BIT Erreur Réseau");
			}
		}
	}

	// ***********************************************************************//
	// *********************** Programme Generique ***************************//
	// ***********************************************************************//

	private String downloadDataFromAddress(String address) {
		// Null is returned on a malformed URL, on any IOException while connecting or reading, and
		// when the stream conversion throws NoSuchElementException.
		String response = null;
		URL url;
		try {
			url = new URL(address);
		} catch (MalformedURLException e) {
			return response;
		}

		InputStream in;
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			// Asks the server for JSON; the body is read whatever the content type returned.
			urlConnection.setRequestProperty("Accept","application/json");
			try {
				in = new BufferedInputStream(urlConnection.getInputStream());
				response = Utils.convertStreamToString(in);

			} catch (NoSuchElementException e) {
				e.printStackTrace();
			} finally {
				// The connection is released in finally, whether or not the body was read.
				urlConnection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}
	
	//*****************************************************************************************
	//                             Initialisation configuration standard de l'application      *
	//*****************************************************************************************
	private void init_Conf() {
		Log.i("SMU", "Initialisation configuration");
		try {
			// The bundled file is read as UTF-8 in 1024-character chunks into a StringWriter until
			// read returns -1, then parsed in one piece.
			InputStream is = ctx.getResources().openRawResource(R.raw.agm_conf);
			Writer writer = new StringWriter();
			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			String jsonString = writer.toString();
			JSONHelper.getAGM_Conf(jsonString);
		} catch (IOException e) {
			// On an I/O failure the bundled configuration is skipped and only logged, and the
			// update continues.
			Log.e("SMU init_Conf", e.getMessage());
		}

	}
	
	/**
	 * Same read loop as init_Conf, applied to the bundled features file and handed to the same
	 * parser as the downloaded features.
	 */
	private void init_features() {
		Log.i("SMU", "Initialisation Features");
		try {
			InputStream is = ctx.getResources().openRawResource(R.raw.features);
			Writer writer = new StringWriter();
			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}
			String jsonString = writer.toString();
			JSONHelper.getFeatures(jsonString);
		} catch (IOException e) {
			Log.e("SMU Features", e.getMessage());
		}
	}
}
