package obvino.fr.app.gr.moteur.data;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Petits outils communs.
 */
public class Utils {

    /**
     * Reads the whole stream as UTF-8 text. An empty stream throws NoSuchElementException.
     */
    public static String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
        return s.next();
    }
}
