/*
 * Wrapper of the conversations reply; its "data" array lists the user's chats.
 */
package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserChatList {

    @SerializedName("data")
    private List<ChatInfo> data;

    public List<ChatInfo> getData() {
        return data;
    }
}
