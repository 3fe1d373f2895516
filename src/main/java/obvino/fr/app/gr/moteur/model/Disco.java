/*
 * Maps one album onto a table row through ORMLite field annotations, each field bound to the
 * column named beside it. The id column is the primary key, so it is set only by the id
 * constructor and has no setter, and two Disco objects with the same id stand for the same row.
 */
package obvino.fr.app.gr.moteur.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Row of the "disco" table: one album, keyed by its Parse objectId. The tracks are a JSON array
 * string. It travels as the "disco" extra, hence Serializable.
 */
@DatabaseTable(tableName = "disco")
public class Disco implements Serializable {
    @DatabaseField(columnName = "id", id = true)
    String id;
    @DatabaseField(columnName = "title")
    String title;
    @DatabaseField(columnName = "image")
    String image;
    @DatabaseField(columnName = "chansons")
    String chansons;
    @DatabaseField(columnName = "idPlaystore")
    String idPlaystore;
    @DatabaseField(columnName = "order")
    int order;

    /**
     * ORMLite needs this no-argument constructor to create the object when it reads a row back
     * from the table.
     */
    public Disco() {
    }

    /**
     * Builds an object holding only its key; title, image, chansons and idPlaystore stay null and
     * order stays 0 until the setters fill them.
     */
    public Disco(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getChansons() {
        return chansons;
    }

    public void setChansons(String chansons) {
        this.chansons = chansons;
    }

    public String getIdPlaystore() {
        return idPlaystore;
    }

    public void setIdPlaystore(String idPlaystore) {
        this.idPlaystore = idPlaystore;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
