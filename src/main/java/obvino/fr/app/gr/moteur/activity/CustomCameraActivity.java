package obvino.fr.app.gr.moteur.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Collections;
import java.util.Comparator;

import obvino.fr.app.gr.moteur.R;
import obvino.fr.app.gr.moteur.adapter.FiltreAdapter;
import obvino.fr.app.gr.moteur.configuration.Constantes;
import obvino.fr.app.gr.moteur.data.DatabaseManager;
import obvino.fr.app.gr.moteur.model.Filtre;

/**
 * PhotoLab : la photo vient de l'appareil photo (ACTION_IMAGE_CAPTURE, la miniature rendue dans
 * l'extra "data"), le filtre choisi dans la grille est pose dessus, et le montage est partage.
 * Un filtre premium montre son apercu tant qu'il n'est pas achete : BillingManager.buyFiltre
 * remplace alors l'URL du filtre par le fichier complet.
 */
public class CustomCameraActivity extends CustomActivity {

    private static final int REQUEST_PHOTO = 1;

    private ImageView photo;
    private ImageView calque;
    private Bitmap photoBitmap;
    private Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseManager.init(getApplicationContext());
        setContentView(R.layout.activity_camera);

        tracker = setTitleAndTracker("defTitrePhotoLabVC", "PhotoLabVC_");

        photo = (ImageView) findViewById(R.id.photo);
        calque = (ImageView) findViewById(R.id.calque);

        // Filtres par priorite ; l'adapter ne donne pas d'id, on passe par la position
        final FiltreAdapter adapter = new FiltreAdapter(this, R.layout.adapter_filtre);
        Collections.sort(adapter.getListPhotoCollection(), new Comparator<Filtre>() {
            public int compare(Filtre o1, Filtre o2) {
                return (o1.getPriorite() - o2.getPriorite());
            }
        });
        GridView gridFiltre = (GridView) findViewById(R.id.gridFiltre);
        gridFiltre.setAdapter(adapter);
        gridFiltre.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
                Filtre filtre = adapter.getListPhotoCollection().get(pos);
                Log.i("CustomCameraActivity", "Filtre " + filtre.getId() + " (" + filtre.getType() + ")");
                calque.setImageDrawable(null);
                // "sans" : pas de calque ; sinon l'image du filtre vient du cache de l'ImageLoader
                if (!filtre.getType().equals("sans")) {
                    DatabaseManager.getImageLoader().DisplayImageNoDefault(filtre.getURL(), calque);
                }
            }
        });

        takePhoto(null);
    }

    /**
     * Opens the camera app; its thumbnail comes back in onActivityResult.
     */
    public void takePhoto(View v) {
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
        } catch (ActivityNotFoundException e) {
            Log.w("CustomCameraActivity", "No camera app");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            photoBitmap = data.getParcelableExtra("data");
            photo.setImageBitmap(photoBitmap);
        }
    }

    /**
     * Draws the filter shown over the photo, stretched to the photo's size, saves the picture in
     * the media store and shares it with defTextToSharePhotoLab.
     */
    public void sharePhoto(View v) {
        if (photoBitmap == null) {
            return;
        }
        Bitmap montage = photoBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (calque.getDrawable() != null) {
            Bitmap filtre = ((BitmapDrawable) calque.getDrawable()).getBitmap();
            new Canvas(montage).drawBitmap(filtre, null, new Rect(0, 0, montage.getWidth(), montage.getHeight()), null);
        }
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), montage,
                Constantes.getsharedPref().getString("defTitrePhotoLabVC", ""), null);
        if (url == null) {
            Log.w("CustomCameraActivity", "Photo not saved");
            return;
        }

        tracker.send(new HitBuilders.EventBuilder().setCategory(Constantes.getsharedPref().getString("defLblNom", "")).setAction("PhotoLab partage").setLabel("PhotoLab").build());

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        share.putExtra(Intent.EXTRA_TEXT, Constantes.getsharedPref().getString("defTextToSharePhotoLab", ""));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Partager"));
    }
}
