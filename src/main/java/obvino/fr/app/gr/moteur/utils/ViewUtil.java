package obvino.fr.app.gr.moteur.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Outils sur les vues.
 */
public class ViewUtil {

    /**
     * Sets the typeface on every TextView (buttons included) of the tree.
     */
    public static void setTypeFace(Typeface typeface, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                setTypeFace(typeface, (ViewGroup) child);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
