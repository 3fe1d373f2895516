/*
 * Maps one row of the filtre table to an object: a string primary key plus a URL, an integer
 * priority and a type string, each bound to the column named in its annotation. The setters and
 * getters only copy values in and out.
 */
package obvino.fr.app.gr.moteur.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "filtre")
public class Filtre implements Serializable {
    /**
     * id = true makes this string the primary key, so two rows cannot share the same id.
     */
    @DatabaseField(columnName = "id", id = true)
    String id;
    @DatabaseField(columnName = "url")
    String URL;
    @DatabaseField(columnName = "priorite")
    int Priorite;
    @DatabaseField(columnName = "type")
    String Type;

    /**
     * ORMLite needs this no-argument constructor to build an instance for each row it reads before
     * filling the fields from the columns.
     */
    public Filtre() {
    }

    public Filtre(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public int getPriorite() {
        return Priorite;
    }

    public void setPriorite(int priorite) {
        Priorite = priorite;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
