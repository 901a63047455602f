/*
 * One member as the members reply gives it: id, avatar, birth date and email as plain values, with
 * name, amplua, work place and bio as Translations so either language can be shown.
 */
package pelvevex.com.pelvevex.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One club member. Serializable, as MoreInfoFragment receives it in its arguments.
 */
public class DataItem implements Serializable {

    /**
     * An absent user_id leaves the default 0.
     */
    @SerializedName("user_id")
    private int userId;

    @SerializedName("avatar")
    private String avatar;

    /**
     * Translation is Serializable too, which these fields need for the object to travel in
     * arguments.
     */
    @SerializedName("name")
    private Translation name;

    @SerializedName("amplua")
    private Translation amplua;

    @SerializedName("work_place")
    private Translation workPlace;

    @SerializedName("bio")
    private Translation bio;

    @SerializedName("birth_date")
    private String birthDate;

    @SerializedName("email")
    private String email;

    public int getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public Translation getName() {
        return name;
    }

    public Translation getAmplua() {
        return amplua;
    }

    public Translation getWorkPlace() {
        return workPlace;
    }

    public Translation getBio() {
        return bio;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getEmail() {
        return email;
    }
}
