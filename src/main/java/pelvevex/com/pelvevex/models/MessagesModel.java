/*
 * Wrapper of a chat's messages; the "data" array lists them in reply order.
 */
package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessagesModel {

    @SerializedName("data")
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
