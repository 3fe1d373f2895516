package obvino.fr.app.gr.moteur.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from their URL: the file comes from the image cache (downloaded when missing) on
 * a worker thread, then the decoded bitmap is set on the main thread.
 */
public class ImageLoader {

    private final FileLoader fileCache;
    private final ExecutorService executorService = Executors.newFixedThreadPool(4);
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Last URL asked for each view: a recycled list row shows only its latest image
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public ImageLoader(Context context) {
        fileCache = new FileLoader(context, "images");
    }

    /**
     * Shows a grey placeholder while the image loads.
     */
    public void DisplayImage(String url, ImageView imageView) {
        imageView.setImageResource(android.R.color.darker_gray);
        queueImage(url, imageView);
    }

    /**
     * Keeps what the view shows until the image is there.
     */
    public void DisplayImageNoDefault(String url, ImageView imageView) {
        queueImage(url, imageView);
    }

    private void queueImage(final String url, final ImageView imageView) {
        imageViews.put(imageView, url);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                File f = fileCache.getFile(url);
                final Bitmap bitmap = (f == null) ? null : BitmapFactory.decodeFile(f.getPath());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Puts the image in the cache: synchronously on the sync threads, on a worker thread when
     * called from the main thread.
     */
    public void downloadImage(final String url) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            fileCache.getFile(url);
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                fileCache.getFile(url);
            }
        });
    }

    public void clearCache() {
        fileCache.clearCache();
    }
}
