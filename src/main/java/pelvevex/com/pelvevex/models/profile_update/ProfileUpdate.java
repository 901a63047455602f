/*
 * Reply to a profile update, carrying only an error code.
 */
package pelvevex.com.pelvevex.models.profile_update;

import com.google.gson.annotations.SerializedName;

public class ProfileUpdate {

    @SerializedName("error")
    private int error;

    public int getError() {
        return error;
    }
}
