/*
 * Wrapper of the profile reply around its user Data.
 */
package pelvevex.com.pelvevex.models.profile;

import com.google.gson.annotations.SerializedName;

public class Profile {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }
}
