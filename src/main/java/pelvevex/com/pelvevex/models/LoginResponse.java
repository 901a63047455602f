/*
 * Login reply: an error code and the signed-in user's Data with token and id.
 */
package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("error")
    private int error;

    @SerializedName("data")
    private Data data;

    public int getError() {
        return error;
    }

    public Data getData() {
        return data;
    }
}
