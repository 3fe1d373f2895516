/*
 * Maps a row of the video table to an object holding an Integer primary key, a description, a URL
 * and a YouTube id string, each tied to the column named in its annotation. ORMLite fills
 * instances made through the empty constructor; other code sets the fields through the setters.
 */
package obvino.fr.app.gr.moteur.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "video")
public class Video implements Serializable {
    /**
     * Marked id = true rather than generatedId, so the value comes from the code that builds the
     * object, not from the database.
     */
    @DatabaseField(columnName = "id", id = true)
    Integer id;
    @DatabaseField(columnName = "descriptionVideo")
    String descriptionVideo;
    @DatabaseField(columnName = "urlVideo")
    String urlVideo;
    @DatabaseField(columnName = "youtubeId")
    String youtubeId;

    public Video() {
    }

    public Video(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDescriptionVideo() {
        return descriptionVideo;
    }

    public void setDescriptionVideo(String descriptionVideo) {
        this.descriptionVideo = descriptionVideo;
    }

    public String getUrlVideo() {
        return urlVideo;
    }

    public void setUrlVideo(String urlVideo) {
        this.urlVideo = urlVideo;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }
}
