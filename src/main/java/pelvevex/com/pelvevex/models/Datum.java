/*
 * A chat message: sender id and text.
 */
package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

/**
 * One chat message.
 */
public class Datum {

    /**
     * Boxed Long: a missing user_id stays null, not 0.
     */
    @SerializedName("user_id")
    private Long userId;

    @SerializedName("text")
    private String text;

    public Long getUserId() {
        return userId;
    }

    public String getText() {
        return text;
    }
}
