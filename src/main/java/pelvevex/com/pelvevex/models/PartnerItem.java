/*
 * One partner: the name and the logo that PartnersAdapter loads with Glide.
 */
package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

public class PartnerItem {

    @SerializedName("name")
    private String name;

    @SerializedName("logo")
    private String logo;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
