/*
 * Singleton that talks to the Google Play in-app billing service (IInAppBillingService, API
 * version 3) and copies its results into the local database. Initialize binds the service for the
 * activity given to setActivity. Once connected, it writes Play's prices onto each database
 * product and its linked Like, then asks the activity to refresh. tryToPurchase starts the Play
 * purchase flow under request code 1001, and onActivityResult passes the returned purchase JSON to
 * userItemTransaction, which marks the product bought and unlocks content by product type through
 * whatBuy. checkBuyUser performs the price and ownership sync on a single bind that it releases
 * itself.
 */
package obvino.fr.app.gr.moteur.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import obvino.fr.app.gr.moteur.adapter.LikeAdapter;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.data.JSONHelper;
import obvino.fr.app.gr.moteur.model.Exclu;
import obvino.fr.app.gr.moteur.model.Filtre;
import obvino.fr.app.gr.moteur.model.Like;
import obvino.fr.app.gr.moteur.model.Product;

public class BillingManager {

    private static String LOGTAG = "BillingManager";
    /**
     * Product type and Like action given to items that Play reports but the database lacks;
     * whatBuy's "other" case matches this value and only logs.
     */
    private static String TEST_BUY = "other";

    /**
     * Created eagerly, so every caller shares mService, mServiceConn and activity; a later
     * Initialize or checkBuyUser replaces the connection that Destroy unbinds.
     */
    private static BillingManager ourInstance = new BillingManager();
    public static BillingManager getInstance() {
        return ourInstance;
    }

    /**
     * Null until onServiceConnected runs, and null again after a disconnection; tryToPurchase,
     * getAllPurchaseStatus and consumeBuy dereference it, so they must run only after the bind has
     * completed.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private Activity activity;
    /**
     * Sent with each buy intent; Play echoes it inside the purchase JSON, where
     * userItemTransaction stores it on the product.
     */
    private final String developerPayload = "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ";

    private BillingManager() {
    }

    /**
     * Only the activity is kept; it must be set before Initialize, tryToPurchase or anything that
     * reaches updateUI, since all of them dereference it.
     */
    public void setActivity(Activity activity, LikeAdapter adapter) {
        this.activity = activity;
    }

    /**
     * Unbinds only when an activity and a connected service both exist; any exception from
     * unbindService is printed and swallowed.
     */
    public void Destroy(){
        if(activity!=null && mService!=null) {
            try {
                activity.unbindService(mServiceConn);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Binding is asynchronous: bindService returns at once, and the product sync and refresh
     * happen later in onServiceConnected, which Android delivers on the main thread.
     */
    public void Initialize(){
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                Log.i(LOGTAG, "onServiceConnected");
                // Prices are synced before updateUI so that the refreshed screen already shows
                // them.
                getAllProduct();
                updateUI();
            }
        };

        // Setting the package makes the intent explicit, which bindService requires from Android
        // 5.0 on.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        activity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void tryToPurchase(String idProduct){
        try {
            // Type "inapp" targets one-time products; when the bundle holds no PendingIntent under
            // BUY_INTENT, no flow is started and the method simply returns.
            Bundle buyIntentBundle = mService.getBuyIntent(3, activity.getPackageName(),
                    idProduct, "inapp", developerPayload);
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (pendingIntent != null) {
                // Request code 1001 is the value onActivityResult matches; the empty fill-in
                // Intent and the zero flag masks leave the sender unchanged.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.w(LOGTAG,"Simulateur ?");
        }
    }

    /**
     * The host activity must forward its results here. A purchase is recorded only on RESULT_OK
     * with INAPP_PURCHASE_DATA present; RESPONSE_CODE is only logged and defaults to 0 when the
     * extra is missing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            if (data != null) {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                if (resultCode == Activity.RESULT_OK && purchaseData != null) {
                    Log.i(LOGTAG, "responseCode " + responseCode);
                    userItemTransaction(purchaseData);
                    updateUI();
                }
            }
        } else Log.w(LOGTAG, "Annulation ou Erreur durant le processus d'achat");
    }

    /**
     * Play returns owned items in pages. The first call passes a null token, each page's list is
     * replayed, and a non-null INAPP_CONTINUATION_TOKEN requests the next page. For example, with
     * two pages the second call carries page one's token and returns a null token, which ends the
     * loop. A non-zero response on a later page stops the loop, and the earlier pages stay
     * applied. updateUI still runs after a RemoteException.
     */
    public void getAllPurchaseStatus(){
        try {
            Bundle ownedItems = mService.getPurchases(3, activity.getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                // Each sync replays every owned purchase, so whatBuy's unlock (preference writes,
                // image download, exclu fetch) runs again for items already recorded.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    userItemTransaction(purchaseDataList.get(i));
                }
                while (continuationToken != null) {
                    // Fetch the next page of purchases
                    ownedItems = mService.getPurchases(3, activity.getPackageName(), "inapp", continuationToken);
                    response = ownedItems.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                        for (int i = 0; i < purchaseDataList.size(); ++i) {
                            userItemTransaction(purchaseDataList.get(i));
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(LOGTAG, "Purchase User - done");
        updateUI();
    }

    /**
     * Sends every database product id to Play in a single getSkuDetails call, then stores each
     * returned entry's price string, already formatted by Play with its currency, on the matching
     * product. Products that Play does not return keep their old price.
     */
    private void getAllProduct(){
        ArrayList<String> skuList = new ArrayList<String> ();
        List<Product> productList = DatabaseManager.getInstance().getAllProduct();
        if(productList!=null) {
            for(Product p:productList)
                skuList.add(p.getProductId());
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
            try {
                Bundle skuDetails = mService.getSkuDetails(3, activity.getPackageName(), "inapp", querySkus);
                int response = skuDetails.getInt("RESPONSE_CODE");
                if (response == 0) {
                    ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

                    for (String thisResponse : responseList) {
                        JSONObject object = new JSONObject(thisResponse);
                        String sku = object.getString("productId");
                        String price = object.getString("price");
                        Product product = DatabaseManager.getInstance().getProductWithIdString(sku);
                        product.setPrice(price);
                        DatabaseManager.getInstance().updateProduct(product);
                        // The product's likeLink names the Like shown for it. If that Like is
                        // missing, a placeholder keyed by the SKU is created with order 99 and the
                        // TEST_BUY action, using the product's order id and token as name and
                        // description.
                        Like one = DatabaseManager.getInstance().getLikeWithIdString(product.getLikeLink());
                        if(one==null){
                            one = new Like(sku);
                            one.setName(product.getOrderId());
                            one.setDescription(product.getPurchaseToken());
                            one.setOrder(99);
                            one.setProductAttached(sku);
                            one.setAction(TEST_BUY);
                            DatabaseManager.getInstance().addLike(one);
                            Log.d(LOGTAG, "New Like " + sku + " created");
                        }
                        // A bought product shows the "defTextInAppPurchased" preference text in
                        // place of its price, or an empty label when that preference is unset.
                        if(product.isBuy())
                            one.setPrix(Constantes.getsharedPref().getString("defTextInAppPurchased", ""));
                        else
                            one.setPrix(price);
                        DatabaseManager.getInstance().updateLike(one);
                        Log.i(LOGTAG, "Get " + sku);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i(LOGTAG,"SkuDetails - done");
        }
    }

    /**
     * The activity's onKeyDown is the only channel back to the screen; it receives code 666 with a
     * null KeyEvent, so the handler must test the code before touching the event.
     */
    private void updateUI(){
        activity.onKeyDown(666,null);
    }

    /**
     * Sets the six defPub…Active preferences to false; commit writes them synchronously before
     * returning.
     */
    private void stopPub(){
        SharedPreferences.Editor sharedPrefEditor = Constantes.getsharedPref().edit();
        sharedPrefEditor.putBoolean("defPubInitialVCActive", false);
        sharedPrefEditor.putBoolean("defPubFeatureVCActive", false);
        sharedPrefEditor.putBoolean("defPubNewsVCActive", false);
        sharedPrefEditor.putBoolean("defPubMediaVCActive", false);
        sharedPrefEditor.putBoolean("defPubDatesVCActive", false);
        sharedPrefEditor.putBoolean("defPubFriendsVCActive", false);
        sharedPrefEditor.commit();
    }

    /**
     * Copies the file URL from the product's linked Like onto the Filtre with the same id, then
     * starts downloading that image. Both the Like and the Filtre must exist for that id, because
     * neither lookup is checked for null.
     */
    private void buyFiltre(Product item){
        String linkLike = item.getLikeLink();
        String file = DatabaseManager.getInstance().getLikeWithIdString(linkLike).getFileURL();
        Filtre filtre = DatabaseManager.getInstance().getFiltreWithIdString(linkLike);
        filtre.setURL(file);
        DatabaseManager.getInstance().updateFiltre(filtre);
        DatabaseManager.getImageLoader().downloadImage(file);
    }

    private void buyExclu(Product item){
        Exclu exclu = DatabaseManager.getInstance().getExcluWithProductAttachString(item.getProductId());
        JSONHelper.getPremiumExclu(exclu);
    }

    /**
     * Parses one Play purchase JSON and records it. Every field is read before the database is
     * touched, so a missing field throws JSONException without writing anything. An unknown
     * product id gets a new product of type TEST_BUY, linked to a new Like with the same id, so
     * whatBuy only logs it. A known product reuses the Like named by its likeLink. In both cases
     * the Like is relabelled as purchased, the order id, payload, token and purchase time are
     * stored, and the type-specific unlock runs.
     */
    private void userItemTransaction(String purchaseData){
        try {
            JSONObject data = new JSONObject(purchaseData);
            String packageName = data.getString("packageName");
            String orderId = data.getString("orderId");
            String productId= data.getString("productId");
            String developerPayload= data.getString("developerPayload");
            String purchaseToken = data.getString("purchaseToken");
            long purchaseTime = data.getLong("purchaseTime");
            Product product = DatabaseManager.getInstance().getProductWithIdString(productId);
            Like like;
            if(product==null){
                product = new Product(productId);
                product.setType(TEST_BUY);
                product.setLikeLink(productId);
                DatabaseManager.getInstance().addProduct(product);
                like = new Like(productId);
                like.setName(packageName);
                like.setDescription(purchaseToken);
                like.setOrder(99);
                like.setProductAttached(productId);
                like.setAction(TEST_BUY);
                DatabaseManager.getInstance().addLike(like);
                Log.d(LOGTAG, "New Like & Product "+productId+" created");
            } else like = DatabaseManager.getInstance().getLikeWithIdString(product.getLikeLink());
            like.setPrix(Constantes.getsharedPref().getString("defTextInAppPurchased", ""));
            DatabaseManager.getInstance().updateLike(like);
            product.setBuy(true);
            product.setOrderId(orderId);
            product.setDeveloperPayload(developerPayload);
            product.setPurchaseToken(purchaseToken);
            product.setPurchaseTime(purchaseTime);
            DatabaseManager.getInstance().updateProduct(product);
            whatBuy(product);
            Log.i(LOGTAG, "userItemTransaction : " + purchaseData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Switching on a String throws NullPointerException when the type is null; any unrecognised
     * type is only logged.
     */
    private void whatBuy(Product item){
        switch (item.getType()) {
            case "pubstop":
                stopPub();
                Log.i(LOGTAG, "Pub unlocked");
                break;
            case "filtre":
                buyFiltre(item);
                Log.i(LOGTAG, "Filtre unlocked");
                break;
            case "exclu":
                buyExclu(item);
                Log.i(LOGTAG, "Exclu unlocked");
                break;
            case "other":
                Log.i(LOGTAG,"Test unlocked");
                break;
            default:
                Log.wtf(LOGTAG,"WHAT ARE YOU BUY ?");
                break;
        }
    }

    /**
     * Sync that needs neither Initialize nor setActivity: it binds with the given Context, and on
     * connection repeats getAllProduct's price update (without creating missing Likes) and
     * getAllPurchaseStatus's paged replay, then unbinds. Inside it, activity refers to this
     * parameter, which shadows the field. It never calls updateUI, so any Context works. Because
     * it replaces mServiceConn, a later Destroy targets this connection.
     */
    public void checkBuyUser(final Context activity){
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                Log.i(LOGTAG,"onServiceConnected");
                ArrayList<String> skuList = new ArrayList<String> ();
                List<Product> productList = DatabaseManager.getInstance().getAllProduct();
                if(productList!=null) {
                    for(Product p:productList)
                        skuList.add(p.getProductId());
                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                    try {
                        Bundle skuDetails = mService.getSkuDetails(3, activity.getPackageName(), "inapp", querySkus);
                        int response = skuDetails.getInt("RESPONSE_CODE");
                        if (response == 0) {
                            ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                            for (String thisResponse : responseList) {
                                JSONObject object = new JSONObject(thisResponse);
                                String sku = object.getString("productId");
                                String price = object.getString("price");
                                Product product = DatabaseManager.getInstance().getProductWithIdString(sku);
                                product.setPrice(price);
                                // No placeholder is created here, so each product returned by Play
                                // must already have its Like.
                                Like one = DatabaseManager.getInstance().getLikeWithIdString(product.getLikeLink());
                                DatabaseManager.getInstance().updateProduct(product);
                                if(product.isBuy())
                                    one.setPrix(Constantes.getsharedPref().getString("defTextInAppPurchased", ""));
                                else
                                    one.setPrix(price);
                                DatabaseManager.getInstance().updateLike(one);
                                Log.i(LOGTAG, "Get " + sku);
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i(LOGTAG,"SkuDetails - done");
                    try {
                        Bundle ownedItems = mService.getPurchases(3, activity.getPackageName(), "inapp", null);
                        int response = ownedItems.getInt("RESPONSE_CODE");
                        if (response == 0) {
                            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                            String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

                            for (int i = 0; i < purchaseDataList.size(); ++i) {
                                userItemTransaction(purchaseDataList.get(i));
                            }
                            while (continuationToken != null) {
                                // Fetch the next page of purchases
                                ownedItems = mService.getPurchases(3, activity.getPackageName(), "inapp", continuationToken);
                                response = ownedItems.getInt("RESPONSE_CODE");
                                if (response == 0) {
                                    purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                                    continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                                        userItemTransaction(purchaseDataList.get(i));
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    Log.i(LOGTAG, "Purchase User - done");
                    // Releases this one-shot binding; this line runs only when the product list
                    // was non-null.
                    activity.unbindService(mServiceConn);
                }
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        activity.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * consumePurchase is a blocking remote call, so it runs on a new thread, using the token that
     * userItemTransaction stored. Any failure, such as a missing product or an unbound service, is
     * printed and dropped, and the returned response code is ignored. The local product stays
     * marked as bought; only Play's ownership record is cleared, which lets the item be bought
     * again.
     */
    public void consumeBuy(final String productId) {
        Thread background = new Thread() {
            public void run() {
                try {
                    Product product = DatabaseManager.getInstance().getProductWithIdString(productId);
                    mService.consumePurchase(3, activity.getPackageName(), product.getPurchaseToken());
                    Log.i(LOGTAG, "Consume Purchase " + productId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        background.start();
    }

}
