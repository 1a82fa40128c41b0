/*
 * Declares the Retrofit 1 account and session endpoints. They cover availability checks, sign-up,
 * login and logout, profile edits, device registration, password changes, photo upload, reporting,
 * history and share counting. Methods use three call styles. Callback parameters deliver results
 * asynchronously, and Observable returns feed RxJava chains. Plain return types, as in
 * signUpNewUser and login, run synchronously on the calling thread. Several paths are declared
 * twice, once with a Callback and once with an Observable; the two overloads differ only in how
 * the result is delivered.
 */
package ralbezo.newpiki.utils.network;

import rx.Observable;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import ralbezo.newpiki.model.Alerts;
import ralbezo.newpiki.model.History;
import ralbezo.newpiki.model.Service;
import ralbezo.newpiki.model.Success;
import ralbezo.newpiki.model.User;

public interface NewUserService {
    static String loginUrl = "/sessions/integrated";

    @GET("/accounts/checkEmail")
    public void checkEmail(@Query("email") String email, Callback<Boolean> cb);

    @GET("/accounts/checkName")
    public void checkName(@Query("name") String name, Callback<Boolean> cb);

    /**
     * Unlike the email and name checks, this check answers with a Success object rather than a
     * Boolean.
     */
    @GET("/accounts/checkBirthday")
    public void checkBirthday(@Query("birthday") String birthday, Callback<Success> cb);

    /**
     * The Callback and Observable overloads share one endpoint. The Java parameter userId is sent as
     * snsId.
     */
    @GET("/accounts/checkSnsAccount")
    public void checkUserExist(@Query("snsType") String snsType, @Query("snsId") String userId, Callback<Boolean> cb);

    @GET("/accounts/checkSnsAccount")
    Observable<Boolean> checkUserExist(@Query("snsType") String snsType, @Query("snsId") String userId);

    @GET("/accounts/checkAlerts")
    public void checkAlerts(Callback<Alerts> cb);

    @GET("/accounts/checkStatus")
    public void checkStatus(Callback<Boolean> cb);

    @GET("/accounts/checkStatus")
    Observable<Boolean> checkStatus();

    @GET("/accounts/checkBlockStatus")
    public void checkBlockStatus(Callback<Success> cb);

    @GET("/accounts/checkBlockStatus")
    Observable<Success> checkBlockStatus();

    /**
     * Declared as Object, so the configured converter serializes whatever the caller passes as the
     * request body.
     */
    @POST("/hello")
    public void hello(@Body Object o, Callback<Service> cb);

    @FormUrlEncoded
    @POST("/device")
    public void addDevice(@Field("token") String deviceToken, Callback<Success> cb);

    // reset password
    @FormUrlEncoded
    @POST("/accounts/reset/password")
    public void resetPassword(@Field("email") String email, Callback<Success> cb);

    @DELETE("/sessions")
    public void logout(Callback<Success> cb);

    // account api
    @FormUrlEncoded
    @POST("/accounts")
    public void signUpAuthUser(@FieldMap Map<String, String> options, Callback<User> cb);

    /**
     * Returning User directly makes Retrofit run this call synchronously and block the calling
     * thread, so on Android it must be called off the main thread. Failures are thrown as
     * exceptions instead of being passed to a callback.
     */
    @FormUrlEncoded
    @POST("/accounts/new")
    public User signUpNewUser(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("/accounts/edit")
    public void editUserInfo(@FieldMap Map<String, String> options, Callback<User> cb);

    @FormUrlEncoded
    @POST("/accounts/edit")
    Observable<User> editUserInfo(@FieldMap Map<String, String> options);

    @GET("/accounts/authEmail")
    public void sendCertificationEmail(@Query("email") String email, @Query("type") String type, Callback<Boolean> cb);

    @FormUrlEncoded
    @POST("/accounts/essentialInfo")
    public void setEssentialInfo(@Field("age") String age, @Field("sex") String sex, Callback<Success> cb);

    @FormUrlEncoded
    @POST("/accounts/delete")
    public void deleteAccount(@FieldMap Map<String, String> options, Callback<Success> cb);

    /**
     * Has the same blocking contract as signUpNewUser; the path comes from the loginUrl constant.
     */
    @FormUrlEncoded
    @POST(loginUrl)
    public User login(@FieldMap Map<String, String> options);

    @FormUrlEncoded
    @POST("/accounts/changePassword")
    Observable<User> changePassword(@FieldMap Map<String, String> options);

    /**
     * Multipart upload in which TypedFile supplies the file content under the part named file.
     */
    @Multipart
    @POST("/photo")
    void uploadPhotoFile(@Part("file") TypedFile file, Callback<Success> callback);

    @FormUrlEncoded
    @POST("/accounts/{reportedUid}/reports")
    public void reportAccount(@Path("reportedUid") String reportedUid,
                                 @Field("reportType") String reportTyp,
                                 @Field("reportDescription") String reportDescription,
                                 Callback<Success> cb);

    /**
     * Parameters come in limit, offset order, the reverse of NewNoticeService.getNotices, so
     * positional calls must follow this order.
     */
    @GET("/history")
    public void getHistoryList(@Query("limit") Integer limit, @Query("offset") Integer offset, Callback<History> cb);

    // share count put api
    @PUT("/contents/share")
    public void putShareCount(@Query("contentsId") Integer contentsId, @Body String msg, Callback<Success> cb);
}
