/*
 * Maps one exclusive item to an OrmLite row: each annotated field is a column, the String id is
 * the primary key, and the getters and setters are how the rest of the app reads and fills a row.
 * Because the object is Serializable and passed in an Intent extra, any field added later must
 * also have a serializable type.
 */
package obvino.fr.app.gr.moteur.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Row of the "exclu" table, keyed by its Parse objectId. URL, description and file hold the preview
 * until a purchase brings the premium ones. It travels as the "exclu" extra, hence Serializable.
 */
@DatabaseTable(tableName = "exclu")
public class Exclu implements Serializable {
    /**
     * id = true makes the objectId the primary key, so the table holds one row per item.
     */
    @DatabaseField(columnName = "id", id = true)
    String id;
    @DatabaseField(columnName = "name")
    String name;
    @DatabaseField(columnName = "type")
    String type;
    /**
     * A primitive int column, so an unset order reads as 0 rather than null.
     */
    @DatabaseField(columnName = "order")
    int order;
    @DatabaseField(columnName = "productattached")
    String productAttached;
    /**
     * Stored in the column "url" while the field and its accessors use the upper-case name URL.
     */
    @DatabaseField(columnName = "url")
    String URL;
    @DatabaseField(columnName = "description")
    String description;
    @DatabaseField(columnName = "file")
    String file;
    @DatabaseField(columnName = "image")
    String image;
    @DatabaseField(columnName = "imageMiniature")
    String imageMiniature;

    /**
     * OrmLite needs a no-argument constructor to build objects from rows.
     */
    public Exclu() {
    }

    /**
     * Sets only the key; every other column stays null and order stays 0 until the setters run.
     */
    public Exclu(String id) {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setProductAttached(String productAttached) {
        this.productAttached = productAttached;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImageMiniature() {
        return imageMiniature;
    }

    public void setImageMiniature(String imageMiniature) {
        this.imageMiniature = imageMiniature;
    }
}
