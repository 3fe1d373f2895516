package obvino.fr.app.gr.moteur.model;

/**
 * One entry of the settings screen. The id ("Inf_Cre", "Inf_Lic", "Inf_Par", "Inf_Sup") picks the
 * layout InfoTextObviNoActivity shows; the labels and texts fill it.
 */
public class Info {
    String id;
    String label1;
    String label2;
    String text1;
    String text2;

    public Info(String id, String label1, String label2, String text1, String text2) {
        this.id = id;
        this.label1 = label1;
        this.label2 = label2;
        this.text1 = text1;
        this.text2 = text2;
    }

    public String getId() {
        return id;
    }

    public String getLabel1() {
        return label1;
    }

    public String getLabel2() {
        return label2;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }
}
