/*
 * Maps a row of the top table to an object with an Integer primary key, a display name, a font
 * height, a hidden flag, an image URL and a Play Store URL, each stored under the column named in
 * its annotation. ORMLite builds instances empty when reading rows; code making new rows can start
 * from the id constructor and fill the rest through setters. toString yields the name, so anything
 * that displays an item through toString shows its name.
 */
package obvino.fr.app.gr.moteur.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "top")
public class Top implements Serializable {
    /**
     * Being an Integer, the key is null on an object made with the no-argument constructor until
     * setId is called; it is not marked as generated, so the database does not assign it.
     */
    @DatabaseField(columnName = "id", id = true)
    private Integer id;
    @DatabaseField(columnName = "name")
    String Name;
    @DatabaseField(columnName = "fontHeight")
    int FontHeight;
    @DatabaseField(columnName = "hidden")
    boolean Hidden;
    @DatabaseField(columnName = "imageUrl")
    String imageUrl;
    @DatabaseField(columnName = "playStoreURL")
    String PlayStoreURL;

    public Top() {
    }

    public Top(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getFontHeight() {
        return FontHeight;
    }

    public void setFontHeight(int fontHeight) {
        FontHeight = fontHeight;
    }

    public boolean isHidden() {
        return Hidden;
    }

    public void setHidden(boolean hidden) {
        Hidden = hidden;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPlayStoreURL() {
        return PlayStoreURL;
    }

    public void setPlayStoreURL(String playStoreURL) {
        PlayStoreURL = playStoreURL;
    }

    /**
     * Gives null when no name has been set, since getName only returns the field.
     */
    @Override
    public String toString() {
        return getName();
    }
}
