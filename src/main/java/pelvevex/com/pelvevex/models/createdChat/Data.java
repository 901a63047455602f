/*
 * Holds the chat that a create-chat response returns, read by Gson with the same keys as ChatInfo
 * except the unread count. Getters and setters are plain, and toString quotes each value in key
 * order.
 */
package pelvevex.com.pelvevex.models.createdChat;

import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("last_message_time")
    private String lastMessageTime;

    @SerializedName("logo")
    private String logo;

    @SerializedName("isP2P")
    private boolean isP2P;

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    /**
     * The key here is "unread_messages_count", unlike ChatInfo's "unread_messagea_count". A
     * payload that carries only one of the two leaves the other model's count at 0.
     */
    @SerializedName("unread_messages_count")
    private int unreadMessagesCount;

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
     * Gson binds the "isP2P" key to the field directly, so this accessor's name plays no part in
     * parsing.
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public void setUnreadMessagesCount(int unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
    }

    @Override
    public String toString() {
        // A null logo prints as logo = 'null', and every number or boolean appears inside quotes.
        return
                "Data{" +
                        "last_message_time = '" + lastMessageTime + '\'' +
                        ",logo = '" + logo + '\'' +
                        ",isP2P = '" + isP2P + '\'' +
                        ",id = '" + id + '\'' +
                        ",title = '" + title + '\'' +
                        ",unread_messages_count = '" + unreadMessagesCount + '\'' +
                        "}";
    }
}
