package obvino.fr.app.gr.moteur.imageloader;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Cache de fichiers téléchargés, dans un dossier du cache de l'application. A file is named after
 * the hash of its URL and downloaded only when missing.
 */
public class FileLoader {

    private final File cacheDir;

    public FileLoader(Context context) {
        this(context, "files");
    }

    FileLoader(Context context, String folder) {
        cacheDir = new File(context.getCacheDir(), folder);
        cacheDir.mkdirs();
    }

    /**
     * Blocks while downloading, so it downloads only off the main thread: there a file that isn't
     * cached yet gives null, and the caller repeats the call on a thread of its own. Returns null
     * when the file can't be had.
     */
    public File getFile(String url) {
        try {
            URL u = new URL(url);
            File f = new File(cacheDir, String.valueOf(url.hashCode()));
            if (f.exists()) {
                return f;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return null;
            }
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Written aside first, so an interrupted download never looks like a cached file
            File tmp = File.createTempFile(f.getName(), ".tmp", cacheDir);
            try {
                InputStream is = conn.getInputStream();
                OutputStream os = new FileOutputStream(tmp);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = is.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                }
                os.close();
                is.close();
            } finally {
                conn.disconnect();
            }
            if (!tmp.renameTo(f)) {
                tmp.delete();
            }
            return f.exists() ? f : null;
        } catch (IOException e) {
            Log.w("FileLoader", "Download " + url + " : " + e.getMessage());
            return null;
        }
    }

    public void clearCache() {
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        for (File f : files) {
            f.delete();
        }
    }
}
