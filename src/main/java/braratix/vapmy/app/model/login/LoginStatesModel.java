/*
 * Holds fifteen strings, one per named state or territory, mapped to JSON by Gson, with getters,
 * setters and a toString that lists every field. Twelve fields take their JSON key straight from
 * the field name. The other three use SerializedName because their keys contain spaces or dots,
 * which cannot appear in a Java identifier.
 */
package braratix.vapmy.app.model.login;

import com.google.gson.annotations.SerializedName;

public class LoginStatesModel {
    /**
     * Field names are capitalised so that, under Gson's default naming, the Java name matches a
     * key such as Johor exactly. Renaming a field to lower case would stop it being filled.
     */
    String Johor;
    String Kedah;
    String Kelantan;
    String Malacca;
    /**
     * The JSON key contains a space, so the annotation binds the key Negeri Sembilan to this
     * field. Without it the field would match only a key spelled NegeriSembilan.
     */
    @SerializedName("Negeri Sembilan")
    String NegeriSembilan;
    String Pahang;
    String Penang;
    String Perak;
    String Perlis;
    String Sabah;
    String Sarawak;
    String Selangor;
    String Terengganu;
    /**
     * Both W.P. keys contain dots and spaces, and these annotations bind them to the two fields.
     */
    @SerializedName("W.P. Labuan")
    String WPLabuan;
    @SerializedName("W.P. Kuala Lumpur")
    String WPKualaLumpur;


    public String getJohor() {
        return Johor;
    }

    /**
     * The parameter is lower case, so the plain assignment writes the field. The two W.P. setters
     * below give their parameter the field's own name and therefore need this.
     */
    public void setJohor(String johor) {
        Johor = johor;
    }

    public String getKedah() {
        return Kedah;
    }

    public void setKedah(String kedah) {
        Kedah = kedah;
    }

    public String getKelantan() {
        return Kelantan;
    }

    public void setKelantan(String kelantan) {
        Kelantan = kelantan;
    }

    public String getMalacca() {
        return Malacca;
    }

    public void setMalacca(String malacca) {
        Malacca = malacca;
    }

    public String getNegeriSembilan() {
        return NegeriSembilan;
    }

    public void setNegeriSembilan(String negeriSembilan) {
        NegeriSembilan = negeriSembilan;
    }

    public String getPahang() {
        return Pahang;
    }

    public void setPahang(String pahang) {
        Pahang = pahang;
    }

    public String getPenang() {
        return Penang;
    }

    public void setPenang(String penang) {
        Penang = penang;
    }

    public String getPerak() {
        return Perak;
    }

    public void setPerak(String perak) {
        Perak = perak;
    }

    public String getPerlis() {
        return Perlis;
    }

    public void setPerlis(String perlis) {
        Perlis = perlis;
    }

    public String getSelangor() {
        return Selangor;
    }

    public void setSelangor(String selangor) {
        Selangor = selangor;
    }

    public String getSabah() {
        return Sabah;
    }

    public void setSabah(String sabah) {
        Sabah = sabah;
    }

    public String getSarawak() {
        return Sarawak;
    }

    public void setSarawak(String sarawak) {
        Sarawak = sarawak;
    }

    public String getTerengganu() {
        return Terengganu;
    }

    public void setTerengganu(String terengganu) {
        Terengganu = terengganu;
    }

    public String getWPLabuan() {
        return WPLabuan;
    }

    public void setWPLabuan(String WPLabuan) {
        this.WPLabuan = WPLabuan;
    }

    public String getWPKualaLumpur() {
        return WPKualaLumpur;
    }

    public void setWPKualaLumpur(String WPKualaLumpur) {
        this.WPKualaLumpur = WPKualaLumpur;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, so a state with no value prints as 'null'.
        return "LoginStatesModel{" +
                "Johor='" + Johor + '\'' +
                ", Kedah='" + Kedah + '\'' +
                ", Kelantan='" + Kelantan + '\'' +
                ", Malacca='" + Malacca + '\'' +
                ", NegeriSembilan='" + NegeriSembilan + '\'' +
                ", Pahang='" + Pahang + '\'' +
                ", Penang='" + Penang + '\'' +
                ", Perak='" + Perak + '\'' +
                ", Perlis='" + Perlis + '\'' +
                ", Selangor='" + Selangor + '\'' +
                ", Sabah='" + Sabah + '\'' +
                ", Sarawak='" + Sarawak + '\'' +
                ", Terengganu='" + Terengganu + '\'' +
                ", WPLabuan='" + WPLabuan + '\'' +
                ", WPKualaLumpur='" + WPKualaLumpur + '\'' +
                '}';
    }
}
