/*
 * Reply to creating a chat, wrapping the created chat's Data under "data".
 */
package pelvevex.com.pelvevex.models.createdChat;

import com.google.gson.annotations.SerializedName;

public class CreatedChatResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }
}
