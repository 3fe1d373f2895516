/*
 * Maps one concert date to an OrmLite row keyed by an int event id, holding the title, city,
 * venue, country, coordinates, a Date, several ready-made text forms of that date, the time and a
 * link. Every field is a String, an int or a Date, all serializable, which is what lets the object
 * pass as an Intent extra; a new field of any other type must be serializable too.
 */
package obvino.fr.app.gr.moteur.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * Row of the "tour" table: one concert date, keyed by the feed's event id. It travels as the
 * "tour" extra, hence Serializable.
 */
@DatabaseTable(tableName = "tour")
public class Tour implements Serializable {
    /**
     * The key is not generated by OrmLite and has no setter, so it must be given through the int
     * constructor before the row is saved.
     */
    @DatabaseField(columnName = "id", id = true)
    int id;
    @DatabaseField(columnName = "title")
    String title;
    @DatabaseField(columnName = "ville")
    String ville;
    @DatabaseField(columnName = "lieu")
    String lieu;
    @DatabaseField(columnName = "country")
    String country;
    /**
     * Latitude and longitude are kept as Strings, so a caller that needs numbers must parse them
     * and handle empty or malformed text.
     */
    @DatabaseField(columnName = "latitude")
    String latitude;
    @DatabaseField(columnName = "longitude")
    String longitude;
    /**
     * Stored as a Date column; mois, day and longDate are separate strings that this class never
     * derives from it, so they can disagree with it if only one of them is set.
     */
    @DatabaseField(columnName = "date")
    Date date;
    @DatabaseField(columnName = "mois")
    String mois;
    @DatabaseField(columnName = "day")
    String day;
    @DatabaseField(columnName = "longDate")
    String longDate;
    @DatabaseField(columnName = "horaire")
    String horaire;
    @DatabaseField(columnName = "url")
    String url;

    /**
     * OrmLite needs a no-argument constructor to build objects from rows.
     */
    public Tour() {
    }

    /**
     * Sets only the key; the rest stays null until the setters run.
     */
    public Tour(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVille() {
        return ville;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

    public String getLieu() {
        return lieu;
    }

    public void setLieu(String lieu) {
        this.lieu = lieu;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getMois() {
        return mois;
    }

    public void setMois(String mois) {
        this.mois = mois;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getLongDate() {
        return longDate;
    }

    public void setLongDate(String longDate) {
        this.longDate = longDate;
    }

    public String getHoraire() {
        return horaire;
    }

    public void setHoraire(String horaire) {
        this.horaire = horaire;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
