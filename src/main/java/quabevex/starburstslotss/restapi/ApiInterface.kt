/*
 * Declares a Retrofit service for a REST backend: Retrofit generates the implementation, and each
 * method returns an unexecuted Call that the caller must execute or enqueue. The paths are
 * relative, so they resolve against the base URL of the Retrofit instance that creates the
 * service.
 */
package quabevex.starburstslotss.restapi

import quabevex.starburstslotss.Model.AddModel
import quabevex.starburstslotss.Model.CountryModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiInterface {

    /**
     * Sends the country as a single form field and maps the reply to AddModel.
     */
    @POST("pop")
    @FormUrlEncoded
    fun pop(
        @Field("country") country: String
    ): Call<AddModel>

    /**
     * Posts with no body and returns the raw response, leaving any parsing to the caller.
     */
    @POST("user-logout")
    fun logout(
    ): Call<ResponseBody>

    @GET("country-list")
    fun countryList(
    ): Call<CountryModel>


    @POST("create-user")
    @FormUrlEncoded
    fun registerSimple(
        @Field("full_name") fullName: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("login_key") login_key: String,
        @Field("login_type") login_type: String,
        @Field("device_token") deviceToken: String,
        @Field("country") country: String,
        @Field("phone_number") phoneNumber: String,
        @Field("age") age: String
    ): Call<ResponseBody>

    /**
     * Hits the same path as registerSimple; the two requests differ only in that this one has no
     * password field.
     */
    @POST("create-user")
    @FormUrlEncoded
    fun socialRegisterSimple(
        @Field("full_name") fullName: String,
        @Field("email") email: String,
        @Field("login_key") login_key: String,
        @Field("login_type") login_type: String,
        @Field("device_token") deviceToken: String,
        @Field("country") country: String,
        @Field("phone_number") phoneNumber: String,
        @Field("age") age: String
    ): Call<ResponseBody>


    @POST("user-login")
    @FormUrlEncoded
    fun userLogin(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("login_type") login_type: String,
        @Field("login_key") login_key: String,
        @Field("device_token") device_token: String
    ): Call<ResponseBody>


    /**
     * Same path as userLogin, with every field except password.
     */
    @POST("user-login")
    @FormUrlEncoded
    fun socialUserLogin(
        @Field("email") email: String,
        @Field("login_type") login_type: String,
        @Field("login_key") login_key: String,
        @Field("device_token") device_token: String
    ): Call<ResponseBody>

}
