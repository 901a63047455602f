/*
 * Describes one event read by Gson, with each field bound to a JSON key. Address, Description and
 * Title are separate model types read from nested JSON objects, cover_image is a plain string, and
 * hold_dates is a JSON array of strings.
 */
package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventItem {

    @SerializedName("address")
    private Address address;

    /**
     * Filled only from the key "partcipants_count" as spelled here; without it the count stays 0.
     */
    @SerializedName("partcipants_count")
    private int partcipantsCount;

    @SerializedName("description")
    private Description description;

    @SerializedName("id")
    private int id;

    @SerializedName("cover_image")
    private String coverImage;

    @SerializedName("title")
    private Title title;

    /**
     * Gson builds this list from a JSON array and leaves it null when the key is absent; the
     * getter hands back this same list, so changing it changes the item.
     */
    @SerializedName("hold_dates")
    private List<String> holdDates;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public int getPartcipantsCount() {
        return partcipantsCount;
    }

    public void setPartcipantsCount(int partcipantsCount) {
        this.partcipantsCount = partcipantsCount;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public List<String> getHoldDates() {
        return holdDates;
    }

    public void setHoldDates(List<String> holdDates) {
        this.holdDates = holdDates;
    }

    @Override
    public String toString() {
        // Nested objects and the list print through their own toString, so hold_dates ["a","b"]
        // shows as hold_dates = '[a, b]'.
        return
                "EventItem{" +
                        "address = '" + address + '\'' +
                        ",partcipants_count = '" + partcipantsCount + '\'' +
                        ",description = '" + description + '\'' +
                        ",id = '" + id + '\'' +
                        ",cover_image = '" + coverImage + '\'' +
                        ",title = '" + title + '\'' +
                        ",hold_dates = '" + holdDates + '\'' +
                        "}";
    }
}
