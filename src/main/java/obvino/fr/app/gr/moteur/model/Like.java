/*
 * Maps one store item to an OrmLite row keyed by a String id. Name, description, price, action,
 * file URL, icon URL and order are read and written through plain accessors. Unlike Exclu, the
 * class is not Serializable, so it cannot be put in an Intent as a Serializable extra.
 */
package obvino.fr.app.gr.moteur.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the "like" table: one item of the in-app store, keyed by its Parse objectId.
 */
@DatabaseTable(tableName = "like")
public class Like {
    @DatabaseField(columnName = "id", id = true)
    String id;
    @DatabaseField(columnName = "action")
    String action;
    @DatabaseField(columnName = "name")
    String name;
    @DatabaseField(columnName = "description")
    String description;
    /**
     * The price is a String column, so it is stored as text rather than as a number.
     */
    @DatabaseField(columnName = "prix")
    String prix;
    @DatabaseField(columnName = "fileUrl")
    String fileURL;
    /**
     * This column keeps the camel-case name "productAttached", while Exclu's matching column is
     * "productattached".
     */
    @DatabaseField(columnName = "productAttached")
    String productAttached;
    /**
     * Primitive int: an unset order reads as 0.
     */
    @DatabaseField(columnName = "order")
    int order;
    @DatabaseField(columnName = "urlIcon")
    String URLicon;

    /**
     * OrmLite needs a no-argument constructor to build objects from rows.
     */
    public Like() {
    }

    /**
     * Creates a row with only its key; the other columns stay null and order 0.
     */
    public Like(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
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

    public String getPrix() {
        return prix;
    }

    public void setPrix(String prix) {
        this.prix = prix;
    }

    public String getFileURL() {
        return fileURL;
    }

    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }

    public void setProductAttached(String productAttached) {
        this.productAttached = productAttached;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getURLicon() {
        return URLicon;
    }

    public void setURLicon(String URLicon) {
        this.URLicon = URLicon;
    }
}
