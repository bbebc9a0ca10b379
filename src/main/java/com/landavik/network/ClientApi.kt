/*
 * Exposes the login and profile calls as Rx types, using the auth interface for token-free calls
 * and the core interface for everything else. Calls that return data go through result, and calls
 * whose body is ignored go through completion, so all of them share one failure mapping. The
 * social logins turn the returned CredentialModel into UserCredentials through credentials().
 */
package com.landavik.network

import com.landavik.api.entity.UserResponseModel
import com.landavik.application.BasicCredentials
import com.landavik.application.TokenCredentials
import com.landavik.application.UserCredentials
import com.landavik.booking.ClientConfig
import com.landavik.login.UserIDType
import com.landavik.network.models.CredentialModel
import com.landavik.network.models.EmptyUserRequestModel
import com.landavik.network.models.UserAuthCredentials
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.Response

/**
 * The calls of the login and user flows. Every response goes through ApiTransformer, so a 401 or
 * a 403 pending delete throws its exception and any other failure a SearchError (DuplicateError
 * with the ErrorDuplicate warning).
 */
class ClientApi @Inject constructor(
    private val coreApiClientInterface: CoreApiClientInterface,
    private val coreAuthClientInterface: CoreAuthClientInterface,
    private val apiTransformer: ApiTransformer
) {
    /**
     * Emits the server's boolean for this id and its type.
     */
    fun userExists(userId: String, type: UserIDType): Single<Boolean> =
        apiTransformer.result(coreApiClientInterface.userExists(userId, type))

    /**
     * The server auth code is sent as the token; the id token is not needed by the back end.
     */
    fun loginGoogle(googleAccessCode: String, uniqueClientId: String, coreBrand: String, tokenId: String): Single<UserCredentials> =
        credentials(coreAuthClientInterface.socialLogin(SocialLoginModel(coreBrand, CLIENT, uniqueClientId, googleAccessCode, GOOGLE)))

    /**
     * Sends the same model as loginGoogle, with the Facebook access token in the token field.
     */
    fun loginFacebook(accessToken: String, uniqueClientId: String, coreBrand: String): Single<UserCredentials> =
        credentials(coreAuthClientInterface.socialLogin(SocialLoginModel(coreBrand, CLIENT, uniqueClientId, accessToken, FACEBOOK)))

    /**
     * Exchanges the login token held by TokenCredentials for new credentials. A null username is
     * replaced before the model is built.
     */
    fun getCredentialsAfterSocialMigration(credentials: TokenCredentials, uniqueClientId: String): Single<UserCredentials> =
        credentials(
            coreAuthClientInterface.socialLoginMigration(
                SocialLoginMigrationModel(credentials.getUsername() ?: "", credentials.loginToken, CLIENT, uniqueClientId)
            )
        )

    /**
     * This call and createEmptyUser return the raw CredentialModel, not UserCredentials, so the
     * caller does the conversion.
     */
    fun getUserAuthCredentials(body: UserAuthCredentials): Single<CredentialModel> =
        apiTransformer.result(coreAuthClientInterface.getUserAuthCredentials(body))

    fun createEmptyUser(body: EmptyUserRequestModel): Single<CredentialModel> =
        apiTransformer.result(coreAuthClientInterface.createEmptyUser(body))

    /**
     * Goes to the auth service, so no session token is needed. The body is a JSON object with one
     * key.
     */
    fun resetPassword(email: String): Completable =
        apiTransformer.completion(coreAuthClientInterface.resetPassword(mapOf("email" to email)))

    /**
     * The keys are fixed strings, so renaming a parameter does not change the request.
     */
    fun createUser(email: String, password: String, firstName: String, lastName: String): Completable =
        apiTransformer.completion(
            coreApiClientInterface.createUser(
                mapOf("email" to email, "password" to password, "firstName" to firstName, "lastName" to lastName)
            )
        )

    fun getUser(): Single<UserResponseModel> = apiTransformer.result(coreApiClientInterface.getUser())

    /**
     * Both names can be null and go into the map as given, next to the push flag. The updated user
     * is emitted.
     */
    fun updateUser(firstName: String?, lastName: String?, wantPushNotification: Boolean): Single<UserResponseModel> =
        apiTransformer.result(
            coreApiClientInterface.updateUser(
                mapOf("firstName" to firstName, "lastName" to lastName, "wantPushNotification" to wantPushNotification)
            )
        )

    fun acceptTermsAndConditions(): Completable =
        apiTransformer.completion(coreApiClientInterface.acceptTermsAndConditions())

    /**
     * Both passwords travel in the body of a PUT, not in the URL.
     */
    fun changePassword(oldPassword: String, newPassword: String): Completable =
        apiTransformer.completion(
            coreApiClientInterface.changePassword(mapOf("oldPassword" to oldPassword, "newPassword" to newPassword))
        )

    /**
     * Unlike most profile writes, this emits the updated user.
     */
    fun addEmail(email: String): Single<UserResponseModel> =
        apiTransformer.result(coreApiClientInterface.addEmail(mapOf("email" to email)))

    /**
     * This is the first of two steps: it sends the code, and verifyPhoneNumber then submits that
     * code with the same number and emits the updated user.
     */
    fun requestPhoneVerification(phoneNumber: String): Completable =
        apiTransformer.completion(coreApiClientInterface.requestPhoneVerification(mapOf("phoneNumber" to phoneNumber)))

    fun verifyPhoneNumber(phoneNumber: String, code: String): Single<UserResponseModel> =
        apiTransformer.result(coreApiClientInterface.verifyPhoneNumber(mapOf("phoneNumber" to phoneNumber, "code" to code)))

    /**
     * brand is sent as a query parameter.
     */
    fun getClientConfig(brand: String): Single<ClientConfig> =
        apiTransformer.result(coreApiClientInterface.getClientConfig(brand))

    /**
     * Shared by the three social logins. result maps failures, and each success becomes
     * BasicCredentials built from the access token, the refresh token and the expiry.
     */
    private fun credentials(single: Single<Response<CredentialModel>>): Single<UserCredentials> =
        apiTransformer.result(single).map<UserCredentials> {
            BasicCredentials.create(authToken = it.accessToken, refreshToken = it.refreshToken, expiresAt = it.expiresAt)
        }

    /**
     * Fixed values placed into the social login models.
     */
    companion object {
        private const val CLIENT = "android"
        private const val GOOGLE = "google"
        private const val FACEBOOK = "facebook"
    }
}

/**
 * The result of a successful response. A failure throws as AddressTransformer does (DuplicateError
 * for the ErrorDuplicate warning, SearchError otherwise); 401 and 403 pending delete throw as in
 * fromResponse.
 */
fun <T> ApiTransformer.result(single: Single<Response<T>>): Single<T> = fromResponse(single).map { AddressTransformer.from(it) }

/**
 * As result, for calls whose body (`{}`) is not used.
 */
fun ApiTransformer.completion(single: Single<Response<JsonObject>>): Completable = result(single).ignoreElement()
