/*
 * Holds one text in Russian and English under the keys "ru" and "en"; it is Serializable so member
 * objects holding it can go into fragment arguments.
 */
package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A text in Russian and English.
 */
public class Translation implements Serializable {

    @SerializedName("ru")
    private String ru;

    @SerializedName("en")
    private String en;

    public String getRu() {
        return ru;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public String getEn() {
        return en;
    }
}
