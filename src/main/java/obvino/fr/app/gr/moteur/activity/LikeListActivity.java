package obvino.fr.app.gr.moteur.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obvino.fr.app.gr.moteur.MyApplication;
import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.adapter.LikeAdapter;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Like;
import obvino.fr.app.gr.moteur.model.Product;
import obvino.fr.app.gr.moteur.service.BillingManager;

/**
 * Lists the likes sorted by their order value, with their price. A tap asks the store to buy the
 * product linked to that like. BillingManager sends the 666 signal through onKeyDown once the
 * store has answered, and the list is then reloaded from the table.
 */
public class LikeListActivity extends CustomActivity {

    private LikeAdapter adapter;
    private ListView listView1;
    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MyApplication app = (MyApplication) getApplication();
        DatabaseManager.init(getApplicationContext());
        setContentView(R.layout.activity_like_list);

        tracker = setTitleAndTracker("defTitreLikeVC", "LikeVC_");

        listView1 = (ListView) findViewById(R.id.listView1);
        adapter = new LikeAdapter(this, R.layout.adapter_like, sortedLikes(), app.getCustomTypeface());
        listView1.setAdapter(adapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                Like like = adapter.getData().get(pos);
                tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", "")).setAction("Like achat").setLabel(like.getName()).build());
                // Un like sans produit n'a rien a acheter
                Product product = DatabaseManager.getInstance().getProductWithLikeLinkString(like.getId());
                if (product != null) {
                    Log.i("LikeListActivity", "Ask to buy " + product.getProductId());
                    BillingManager.getInstance().tryToPurchase(product.getProductId());
                }
            }
        });

        //Store : les prix et les achats arrivent par le signal 666
        BillingManager.getInstance().setActivity(this, adapter);
        BillingManager.getInstance().Initialize();
    }

    /**
     * The likes of the table, ascending by order value (an empty list when the read failed).
     */
    private List<Like> sortedLikes() {
        List<Like> data = DatabaseManager.getInstance().getAllLike();
        if (data == null) {
            data = new ArrayList<Like>();
        }
        Collections.sort(data, new Comparator<Like>() {
            public int compare(Like o1, Like o2) {
                return (o1.getOrder() - o2.getOrder());
            }
        });
        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BillingManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Code 666 (BillingManager's updateUI, may arrive with a null event) reloads the list; all
     * other codes go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 666) {
            Log.i("LikeListActivity", "- Store updated -");
            refreshList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads and re-sorts the likes, then clears and refills the adapter's own list in place.
     */
    private void refreshList() {
        List<Like> data = sortedLikes();
        adapter.getData().clear();
        adapter.getData().addAll(data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        BillingManager.getInstance().Destroy();
        super.onDestroy();
    }
}
