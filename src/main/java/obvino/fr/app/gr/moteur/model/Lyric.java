/*
 * Maps one lyric onto a table row through ORMLite: a string primary key fixed at construction,
 * plus a name and a text column.
 */
package obvino.fr.app.gr.moteur.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the "lyric" table, keyed by its Parse objectId.
 */
@DatabaseTable(tableName = "lyric")
public class Lyric {
    @DatabaseField(columnName = "id", id = true)
    String id;
    @DatabaseField(columnName = "name")
    String name;
    @DatabaseField(columnName = "text")
    String text;

    /**
     * Used by ORMLite to create the object when it reads a row.
     */
    public Lyric() {
    }

    /**
     * Sets only the key; name and text stay null until set.
     */
    public Lyric(String id) {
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
