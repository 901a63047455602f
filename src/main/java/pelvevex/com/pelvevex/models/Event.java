/*
 * Wrapper of the events reply; its "data" array becomes the list.
 */
package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Event {

    @SerializedName("data")
    private List<EventItem> data;

    public List<EventItem> getData() {
        return data;
    }
}
