/*
 * Wrapper of the partners reply; its "data" array lists the partners.
 */
package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Partners {

    @SerializedName("data")
    private List<PartnerItem> data;

    public List<PartnerItem> getData() {
        return data;
    }
}
