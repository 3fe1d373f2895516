package obvino.fr.app.gr.moteur.model;

/**
 * One row of the tour detail list: a title ("When : ", "Where : ", ...) and its value.
 */
public class TourInfo {
    String titre;
    String info;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
