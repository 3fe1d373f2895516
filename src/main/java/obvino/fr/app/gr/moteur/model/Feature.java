/*
 * Maps one menu button onto a table row through ORMLite, with an int primary key that only the id
 * constructor sets, since the class has no setter for it.
 */
package obvino.fr.app.gr.moteur.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the "feature" table: one button of the menu. Its int key is the featuresId of the feed.
 */
@DatabaseTable(tableName = "feature")
public class Feature {
    @DatabaseField(columnName = "id", id = true)
    int id;
    @DatabaseField(columnName = "actif")
    boolean actif;
    @DatabaseField(columnName = "btn")
    String btn;
    @DatabaseField(columnName = "name")
    String name;
    @DatabaseField(columnName = "destination")
    String destination;

    /**
     * No-argument constructor that ORMLite needs to build a Feature from a row.
     */
    public Feature() {
    }

    /**
     * Key-only object: actif starts false and btn, name and destination start null until their
     * setters run.
     */
    public Feature(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setActif(boolean actif) {
        this.actif = actif;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }
}
