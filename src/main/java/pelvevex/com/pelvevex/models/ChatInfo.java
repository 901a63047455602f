/*
 * Holds one chat's summary as Gson reads it from JSON, each field bound to a key by
 * @SerializedName. It offers plain getters and setters, and a toString that lists every field in
 * key order.
 */
package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

public class ChatInfo {

    @SerializedName("last_message_time")
    private String lastMessageTime;

    @SerializedName("logo")
    private String logo;

    @SerializedName("isP2P")
    private boolean isP2P;

    @SerializedName("id")
    private int id;

    /**
     * Gson fills this only from the exact key "unread_messagea_count"; if the key is absent the
     * int keeps its default of 0.
     */
    @SerializedName("unread_messagea_count")
    private int unreadMessageaCount;

    @SerializedName("title")
    private String title;

    public String getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(String lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Gson maps by field rather than by accessor, so the key "isP2P" fills the field whatever this
     * getter is called; a missing key leaves false.
     */
    public boolean isIsP2P() {
        return isP2P;
    }

    public void setIsP2P(boolean isP2P) {
        this.isP2P = isP2P;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUnreadMessageaCount() {
        return unreadMessageaCount;
    }

    public void setUnreadMessageaCount(int unreadMessageaCount) {
        this.unreadMessageaCount = unreadMessageaCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Every value is wrapped in quotes, numbers and booleans too, so id 5 prints as id = '5'
        // and a null title prints as title = 'null'.
        return
                "ChatInfo{" +
                        "last_message_time = '" + lastMessageTime + '\'' +
                        ",logo = '" + logo + '\'' +
                        ",isP2P = '" + isP2P + '\'' +
                        ",id = '" + id + '\'' +
                        ",unread_messagea_count = '" + unreadMessageaCount + '\'' +
                        ",title = '" + title + '\'' +
                        "}";
    }
}
