/*
 * One news entry: title, text and the image that NewsAdapter loads with Glide.
 */
package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

public class NewsItem {

    @SerializedName("title")
    private String title;

    /**
     * May hold HTML markup; NewsAdapter renders it with Html.fromHtml.
     */
    @SerializedName("text")
    private String text;

    @SerializedName("image")
    private String image;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }
}
