/*
 * Declares the core service's endpoints for Retrofit, relative to the base URL of whichever client
 * creates it. Every method except deleteUser returns Single<Response<T>>, so an HTTP error arrives
 * as a value rather than as an Rx error and has to be unwrapped, for example by ApiTransformer.
 * Paths under travelers/me act on the traveller the token belongs to.
 */
package com.landavik.network

import com.landavik.api.entity.UserResponseModel
import com.landavik.booking.ClientConfig
import com.landavik.login.UserIDType
import com.landavik.network.models.UserDeleteModel
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The core API; its client adds the Authorization header and refreshes expired tokens.
 */
interface CoreApiClientInterface {

    /**
     * Retrofit's DELETE annotation does not accept a body, so the generic HTTP annotation with
     * hasBody is used, and the Kotlin default lets callers leave the body out. Because it returns
     * Completable, a non-2xx response becomes an error instead of a wrapped value.
     */
    @HTTP(method = "DELETE", path = "travelers/me", hasBody = true)
    fun deleteUser(@Body body: UserDeleteModel = UserDeleteModel()): Completable

    /**
     * Both arguments are sent as query values, and Retrofit converts type to a string.
     */
    @GET("travelers/exists")
    fun userExists(@Query("userId") userId: String, @Query("type") type: UserIDType): Single<Response<Boolean>>

    /**
     * This is a plain POST with a map body; the empty JSON reply is only checked for success.
     */
    @POST("travelers")
    fun createUser(@Body body: Map<String, String>): Single<Response<JsonObject>>

    @GET("travelers/me")
    fun getUser(): Single<Response<UserResponseModel>>

    /**
     * PATCH applies a partial update. JvmSuppressWildcards keeps the value type as plain Object,
     * because Retrofit rejects the wildcard type Kotlin would otherwise emit for Any?.
     */
    @PATCH("travelers/me")
    fun updateUser(@Body body: Map<String, @JvmSuppressWildcards Any?>): Single<Response<UserResponseModel>>

    /**
     * Takes no body.
     */
    @POST("travelers/me/terms")
    fun acceptTermsAndConditions(): Single<Response<JsonObject>>

    /**
     * The reply body is empty JSON, so completion is enough.
     */
    @PUT("travelers/me/password")
    fun changePassword(@Body body: Map<String, String>): Single<Response<JsonObject>>

    /**
     * Emits the updated user.
     */
    @PUT("travelers/me/email")
    fun addEmail(@Body body: Map<String, String>): Single<Response<UserResponseModel>>

    @POST("travelers/me/phone")
    fun requestPhoneVerification(@Body body: Map<String, String>): Single<Response<JsonObject>>

    /**
     * Emits the updated user once the code is accepted.
     */
    @POST("travelers/me/phone/verify")
    fun verifyPhoneNumber(@Body body: Map<String, String>): Single<Response<UserResponseModel>>

    @GET("client-config")
    fun getClientConfig(@Query("brand") brand: String): Single<Response<ClientConfig>>

    // Trips (TRIPS area): E21-E26, E29.
    @GET("bookings")
    fun getActiveBookings(@Query("active") active: Boolean): Single<Response<List<com.landavik.trips.PartialBookingJsonModel>>>

    /**
     * Uses the same path as getActiveBookings and differs only in its query parameters; page and
     * size select one page of the history.
     */
    @GET("bookings")
    fun getBookingHistory(@Query("page") page: Int, @Query("size") size: Int): Single<Response<List<com.landavik.trips.PartialBookingJsonModel>>>

    /**
     * directions is a query flag sent with every call.
     */
    @GET("bookings/{id}")
    fun getBooking(@retrofit2.http.Path("id") id: String, @Query("directions") directions: Boolean): Single<Response<com.landavik.trips.BookingJsonModel>>

    /**
     * Gets the route line of a single booking.
     */
    @GET("bookings/{id}/polyline")
    fun getTripPolyline(@retrofit2.http.Path("id") id: String): Single<Response<com.landavik.trips.TripPolylineJsonModel>>

    /**
     * The booking writes share the bookings/{id} prefix and return only a JSON object.
     */
    @POST("bookings/{id}/receipt")
    fun sendBookingReceipt(@retrofit2.http.Path("id") id: String, @Body body: com.landavik.trips.ReceiptRequestModel): Single<Response<JsonObject>>

    @PATCH("bookings/{id}")
    fun updateBooking(@retrofit2.http.Path("id") id: String, @Body body: com.landavik.trips.UpdateBookingRequestModel): Single<Response<JsonObject>>

    @POST("bookings/{id}/rating")
    fun rateBooking(@retrofit2.http.Path("id") id: String, @Body body: com.landavik.trips.RatingRequestModel): Single<Response<JsonObject>>

    /**
     * Cancels the booking, with the request model as the body.
     */
    @POST("bookings/{id}/cancel")
    fun cancelBooking(@retrofit2.http.Path("id") id: String, @Body body: com.landavik.trips.CancelRequestModel): Single<Response<JsonObject>>

    // Discount (START area): E17, E18.
    @GET("travelers/me/discount")
    fun getActiveDiscount(): Single<Response<com.landavik.api.entity.Discount>>

    /**
     * Posts a map body and emits the resulting discount.
     */
    @POST("travelers/me/discount")
    fun activateDiscount(@Body body: Map<String, String>): Single<Response<com.landavik.api.entity.Discount>>

    // Payments and favorites (PAYFAV area): E19, E20, E27, E28.
    @GET("travelers/me/payments")
    fun getPayments(): Single<Response<List<com.landavik.payment.Payment>>>

    /**
     * Payment ids are Ints, while booking and favorite ids are Strings; Path converts either one
     * into the URL.
     */
    @PUT("travelers/me/payments/{id}")
    fun updatePayment(@retrofit2.http.Path("id") id: Int, @Body body: com.landavik.payment.PaymentUseCaseImpl.PaymentUpdateModel): Single<Response<com.landavik.payment.Payment>>

    /**
     * A plain DELETE without a body that emits the removed payment.
     */
    @retrofit2.http.DELETE("travelers/me/payments/{id}")
    fun deletePayment(@retrofit2.http.Path("id") id: Int): Single<Response<com.landavik.payment.Payment>>

    /**
     * Lists the traveller's vouchers.
     */
    @GET("travelers/me/vouchers")
    fun getVouchers(): Single<Response<List<com.landavik.payment.PaymentUseCaseImpl.VoucherJsonModel>>>

    @GET("travelers/me/favorites")
    fun getFavorites(): Single<Response<List<FavoriteAddressJsonModel>>>

    /**
     * The id in the body is null when creating, and the reply carries the stored favorite.
     */
    @POST("travelers/me/favorites")
    fun addFavorite(@Body body: FavoriteAddressJsonModel): Single<Response<FavoriteAddressJsonModel>>

    /**
     * The id appears both in the path and in the body.
     */
    @PUT("travelers/me/favorites/{id}")
    fun updateFavorite(@retrofit2.http.Path("id") id: String, @Body body: FavoriteAddressJsonModel): Single<Response<FavoriteAddressJsonModel>>

    /**
     * Emits the removed favorite.
     */
    @retrofit2.http.DELETE("travelers/me/favorites/{id}")
    fun removeFavorite(@retrofit2.http.Path("id") id: String): Single<Response<FavoriteAddressJsonModel>>

    /**
     * Retrofit URL-encodes the query and sends it as q.
     */
    @GET("addresses/search")
    fun searchAddresses(@Query("q") query: String): Single<Response<List<com.landavik.api.entity.Address>>>
}
