/*
 * Declares the auth service's endpoints, each a POST returning Single<Response<T>>. Five of the
 * six return a CredentialModel, so the same helpers in ClientApi can unwrap them.
 */
package com.landavik.network

import com.landavik.network.models.CredentialModel
import com.landavik.network.models.EmptyUserRequestModel
import com.landavik.network.models.UserAuthCredentials
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The auth service; its client sends no Authorization header.
 */
interface CoreAuthClientInterface {

    /**
     * Exchanges a refresh token for a new CredentialModel.
     */
    @POST("auth/token/refresh")
    fun refreshToken(@Body body: RefreshTokenModel): Single<Response<CredentialModel>>

    @POST("auth/token")
    fun getUserAuthCredentials(@Body body: UserAuthCredentials): Single<Response<CredentialModel>>

    @POST("auth/anonymous")
    fun createEmptyUser(@Body body: EmptyUserRequestModel): Single<Response<CredentialModel>>

    /**
     * Google and Facebook share this endpoint and differ only in the fields of the model.
     */
    @POST("auth/social")
    fun socialLogin(@Body body: SocialLoginModel): Single<Response<CredentialModel>>

    @POST("auth/social/migrate")
    fun socialLoginMigration(@Body body: SocialLoginMigrationModel): Single<Response<CredentialModel>>

    /**
     * Replies with a JSON object that completion discards.
     */
    @POST("auth/password/reset")
    fun resetPassword(@Body body: Map<String, String>): Single<Response<JsonObject>>
}
