/*
 * Wrapper of the news reply; its "data" array lists the items.
 */
package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsResponse {

    @SerializedName("data")
    private List<NewsItem> data;

    public List<NewsItem> getData() {
        return data;
    }
}
