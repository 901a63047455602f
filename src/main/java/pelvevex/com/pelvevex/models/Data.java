package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user that login returns and Paper keeps as "user".
 */
public class Data {

    @SerializedName("api_token")
    private String apiToken;

    @SerializedName("id")
    private int id;

    public String getApiToken() {
        return apiToken;
    }

    public int getId() {
        return id;
    }
}
