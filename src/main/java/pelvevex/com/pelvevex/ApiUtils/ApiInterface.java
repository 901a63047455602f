/*
 * Declares the Retrofit endpoints the app calls through the client from ApiClient.getClient(), and
 * each one returns a Call that callers enqueue. Login posts name and password as form fields and
 * is the one call here without an Authorization header. Every other method takes that header,
 * which the callers in this document build as "Bearer " plus the API token of the user stored
 * under "user" in Paper. Path and query parameters put ids and short values into the URL itself,
 * and the form-encoded methods put their values in the request body.
 */
package pelvevex.com.pelvevex.ApiUtils;

import pelvevex.com.pelvevex.models.Event;
import pelvevex.com.pelvevex.models.LoginResponse;
import pelvevex.com.pelvevex.models.MembersResponse;
import pelvevex.com.pelvevex.models.MessagesModel;
import pelvevex.com.pelvevex.models.NewsResponse;
import pelvevex.com.pelvevex.models.Partners;
import pelvevex.com.pelvevex.models.UserChatList;
import pelvevex.com.pelvevex.models.createdChat.CreatedChatResponse;
import pelvevex.com.pelvevex.models.gallery.Gallery;
import pelvevex.com.pelvevex.models.profile.Profile;
import pelvevex.com.pelvevex.models.profile_update.ProfileUpdate;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * Form-encoded, so name and password go in the request body as name=...&password=..., not in
     * the URL.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> getUserCredentials(@Field("name") String name, @Field("password") String password);

    @POST("logout")
    Call<Void> logout(@Header("Authorization") String token);

    /**
     * The localized fields are keyed under [ru], the same key that MembersAdapter reads back with
     * getName().getRu(); web_site has no locale key and is sent as a plain field.
     */
    @FormUrlEncoded
    @POST("profile")
    Call<ProfileUpdate> updateUserProfile(@Header("Authorization") String token,
                                          @Field("amplua[ru]") String amplua,
                                          @Field("name[ru]") String name,
                                          @Field("work_place[ru]") String place_of_work,
                                          @Field("web_site") String web_site,
                                          @Field("bio[ru]") String bio);

    @GET("profile")
    Call<Profile> getProfile(@Header("Authorization") String token);

    @GET("events/")
    Call<Event> fetchEvents(@Header("Authorization") String token);

    @GET("members")
    Call<MembersResponse> fetchMembers(@Header("Authorization") String token);

    @GET("conversations/")
    Call<UserChatList> fetchChatList(@Header("Authorization") String token);

    /**
     * The long id is put into the path, so id 42 requests messages/42.
     */
    @GET("messages/{conversation_id}")
    Call<MessagesModel> fetchMessages(@Header("Authorization") String token, @Path("conversation_id") long id);

    /**
     * The device token is sent as a URL query parameter, so this POST has no body.
     */
    @POST("device_token")
    Call<Void> sendFCMToken(@Header("Authorization") String token, @Query("token") String fcm_token);

    /**
     * The message text is also a query parameter and is URL-encoded into the request line; the
     * conversation id from MessageAdapter fills the path.
     */
    @POST("messages/{conversation_id}")
    Call<Void> sendMessage(@Header("Authorization") String token, @Path("conversation_id") long id, @Query("message") String message);

    @GET("partner/")
    Call<Partners> fetchPartners(@Header("Authorization") String token);

    /**
     * A GET that returns the conversation to use with user_id; MembersAdapter reads
     * getData().getId() from the response as the chat id to open.
     */
    @GET("write_to/{user_id}")
    Call<CreatedChatResponse> createConversation(@Header("Authorization") String token, @Path("user_id") String user_id);

    @GET("gallery")
    Call<Gallery> fetchGallery(@Header("Authorization") String token);

    @GET("news")
    Call<NewsResponse> fetchNews(@Header("Authorization") String token);
}
