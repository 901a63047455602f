/*
 * Wraps a single ChatInfo under the JSON key "data", so a body of the form {"data": {...}} becomes
 * one chat.
 */
package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

public class ChatObject {

    @SerializedName("data")
    private ChatInfo data;

    public ChatInfo getData() {
        return data;
    }

    public void setData(ChatInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return
                "ChatObject{" +
                        "data = '" + data + '\'' +
                        "}";
    }
}
