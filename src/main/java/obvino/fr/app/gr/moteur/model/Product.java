/*
 * Maps one store product to an OrmLite row keyed by its product id, and records whether it was
 * bought together with the purchase details: order id, developer payload, purchase token and
 * purchase time. getProductId returns the key field id. A product points to its Like through
 * likeLink, which holds that Like's id as a plain string rather than an OrmLite foreign object.
 */
package obvino.fr.app.gr.moteur.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the "product" table: one store product, keyed by its productIdentifier. "type" says what
 * a purchase unlocks (pubstop, filtre, exclu, other) and "likeLink" is the id of its Like.
 */
@DatabaseTable(tableName = "product")
public class Product {
    @DatabaseField(columnName = "id", id = true)
    String id;
    @DatabaseField(columnName = "type")
    String type;
    @DatabaseField(columnName = "likeLink")
    String likeLink;
    /**
     * Primitive boolean, so a product never marked as bought reads false.
     */
    @DatabaseField(columnName = "buy")
    boolean buy;
    @DatabaseField(columnName = "price")
    String price;
    @DatabaseField(columnName = "orderId")
    String orderId;
    @DatabaseField(columnName = "developerPayload")
    String developerPayload;
    @DatabaseField(columnName = "purchaseToken")
    String purchaseToken;
    /**
     * A long column; an unset purchase time reads as 0.
     */
    @DatabaseField(columnName = "purchaseTime")
    long purchaseTime;

    /**
     * OrmLite needs a no-argument constructor to build objects from rows.
     */
    public Product() {
    }

    /**
     * Sets only the key; buy starts false and the other fields stay null until the setters fill
     * them.
     */
    public Product(String id) {
        this.id = id;
    }

    public String getProductId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLikeLink() {
        return likeLink;
    }

    public void setLikeLink(String likeLink) {
        this.likeLink = likeLink;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }
}
