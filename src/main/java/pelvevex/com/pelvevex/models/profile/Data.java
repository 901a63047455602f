/*
 * The profile reply's user: avatar, birth date, web site, email and member date as plain strings,
 * with name, amplua, work place and bio as Translations.
 */
package pelvevex.com.pelvevex.models.profile;

import com.google.gson.annotations.SerializedName;

import pelvevex.com.pelvevex.models.Translation;

/**
 * The signed-in user's own profile.
 */
public class Data {

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("name")
    private Translation name;

    @SerializedName("amplua")
    private Translation amplua;

    @SerializedName("work_place")
    private Translation workPlace;

    /**
     * A Translation given only "ru" leaves getEn null, as with the bio in the tests' profile
     * reply.
     */
    @SerializedName("bio")
    private Translation bio;

    /**
     * Kept as the server's string; nothing here parses it as a date.
     */
    @SerializedName("birth_date")
    private String birthDate;

    @SerializedName("web_site")
    private String webSite;

    @SerializedName("email")
    private String email;

    @SerializedName("member_date")
    private String memberDate;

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

    /**
     * Only birth date, web site and email have setters here; the Translation fields change through
     * their own setRu.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getWebSite() {
        return webSite;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMemberDate() {
        return memberDate;
    }
}
