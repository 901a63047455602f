/*
 * Wrapper of the gallery reply; its "data" array lists the entries.
 */
package pelvevex.com.pelvevex.models.gallery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Gallery {

    @SerializedName("data")
    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }
}
