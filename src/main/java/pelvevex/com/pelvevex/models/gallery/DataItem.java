/*
 * A gallery entry: its type, the full media address and a cover image.
 */
package pelvevex.com.pelvevex.models.gallery;

import com.google.gson.annotations.SerializedName;

/**
 * A gallery entry of type "image" or "video".
 */
public class DataItem {

    /**
     * A plain string; nothing here limits it to "image" or "video".
     */
    @SerializedName("type")
    private String type;

    @SerializedName("full_url")
    private String fullUrl;

    @SerializedName("cover")
    private String cover;

    public String getType() {
        return type;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public String getCover() {
        return cover;
    }
}
