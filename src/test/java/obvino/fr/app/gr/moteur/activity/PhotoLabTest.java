/*
 * Drives the photo lab end to end from the menu. The camera screen asks the camera app for a
 * picture, and the test answers with a plain blue 128x96 bitmap. It then picks the frame filter
 * from the grid and shares the result. The bytes the screen writes to the content resolver are
 * decoded to check the frame colour at the edge and the photo showing through the middle. NATIVE
 * graphics mode draws bitmaps for real, so pixel colours can be read back.
 */
package obvino.fr.app.gr.moteur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;

import obvino.fr.app.gr.moteur.R;

/** Job 16: a photo from the camera app, the seeded "cadre" filter (yellow frame, clear middle) laid on it, shared. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoLabTest extends ScreenTestBase {

    @Test
    public void sharesThePhotoUnderTheChosenFilter() throws Exception {
        CustomCameraActivity camera = start(CustomCameraActivity.class, menuTap("PHOTOLAB"));
        // the phone's media store (the host has none) keeps the saved picture here
        Uri saved = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Every byte the screen writes to that URI lands in picture, so the shared image can be
        // decoded afterwards.
        shadowOf(camera.getContentResolver()).registerOutputStream(saved, picture);

        // Building the screen already launched the capture request for a result; the test takes
        // that request and checks it is an image capture.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(128, 96, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // Answers the way a camera app returns a thumbnail: the bitmap sits in the "data" extra of
        // a RESULT_OK reply.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // sans (0), cadre (1), the premium preview (99)
        GridView filtres = camera.findViewById(R.id.gridFiltre);
        assertEquals(3, filtres.getAdapter().getCount());
        // Position 1 is the "cadre" filter, going by the grid order given above.
        filtres.performItemClick(null, 1, 0);
        ImageView calque = camera.findViewById(R.id.calque);
        // The filter layer loads asynchronously; the loop polls up to 200 times, 50 ms apart
        // (about 10 s), until the overlay has a drawable.
        for (int i = 0; i < 200 && calque.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Called directly, as the share button's handler would be, with no view passed.
        camera.sharePhoto(null);
        Intent share = shadowOf(camera).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(pref().getString("defTextToSharePhotoLab", "-"), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap sent = BitmapFactory.decodeByteArray(picture.toByteArray(), 0, picture.size());
        assertEquals(128, sent.getWidth());
        // (3, 48) sits near the left edge, inside the frame; (64, 48) is the centre, where the
        // blue photo should show through the clear middle.
        assertNear(0xffd600, sent.getPixel(3, 48));
        assertNear(Color.BLUE, sent.getPixel(64, 48));
    }

    /**
     * Compares two colours by the sum of their absolute red, green and blue differences, ignoring
     * alpha; a sum under 60 passes, which tolerates blending and encoding drift. For example,
     * 0xffd600 against 0xf0d010 gives 15 + 6 + 16 = 37 and passes.
     */
    private static void assertNear(int rgb, int pixel) {
        int d = Math.abs(Color.red(rgb) - Color.red(pixel)) + Math.abs(Color.green(rgb) - Color.green(pixel))
                + Math.abs(Color.blue(rgb) - Color.blue(pixel));
        assertTrue(Integer.toHexString(pixel), d < 60);
    }
}
