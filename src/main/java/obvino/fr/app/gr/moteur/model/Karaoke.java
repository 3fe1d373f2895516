/*
 * Maps one karaoke entry to an OrmLite row keyed by a String id, with accessors for name,
 * description, URL, display order and image; the no-argument constructor lets OrmLite rebuild
 * rows, and the String one starts a row for a given key.
 */
package obvino.fr.app.gr.moteur.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the "karaoke" table, keyed by its Parse objectId.
 */
@DatabaseTable(tableName = "karaoke")
public class Karaoke {
    @DatabaseField(columnName = "id", id = true)
    String id;
    @DatabaseField(columnName = "name")
    String name;
    @DatabaseField(columnName = "description")
    String description;
    @DatabaseField(columnName = "url")
    String URL;
    /**
     * Primitive int, so a row never holds a null order; left unset it is 0.
     */
    @DatabaseField(columnName = "order")
    int order;
    @DatabaseField(columnName = "image")
    String image;

    /**
     * OrmLite needs a no-argument constructor to build objects from rows.
     */
    public Karaoke() {
    }

    /**
     * Only the key is set; the other fields stay null and order 0 until they are filled.
     */
    public Karaoke(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
