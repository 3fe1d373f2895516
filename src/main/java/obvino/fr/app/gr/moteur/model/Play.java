/*
 * Maps one track onto a table row through ORMLite; the id is the primary key and is set only
 * through the constructor, while the other five columns are filled through their setters.
 */
package obvino.fr.app.gr.moteur.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the "play" table: one track, keyed by its Parse objectId. The file is downloaded only when
 * played.
 */
@DatabaseTable(tableName = "play")
public class Play {
    @DatabaseField(columnName = "id", id = true)
    String id;
    @DatabaseField(columnName = "name")
    String name;
    @DatabaseField(columnName = "description")
    String description;
    @DatabaseField(columnName = "order")
    int order;
    @DatabaseField(columnName = "image")
    String image;
    @DatabaseField(columnName = "file")
    String file;

    /**
     * No-argument constructor that ORMLite needs to build a Play from a row.
     */
    public Play() {
    }

    /**
     * Key-only object: order stays 0 and name, description, image and file stay null until the
     * setters run.
     */
    public Play(String id) {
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

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
