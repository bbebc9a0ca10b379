/*
 * Contract for sign-in, registration, sign-out, password reset and credential exchange. Each
 * method returns an Rx Single or Completable, and the subscriber gets the outcome from it.
 * MenuActivity calls loginEmptyUser when the stored credentials are UserCredentials.EMPTY.
 */
package com.landavik.login

import com.landavik.application.TokenCredentials
import com.landavik.application.UserCredentials
import com.landavik.user.UserEntity
import io.reactivex.Completable
import io.reactivex.Single

interface LoginUseCase {
    /**
     * The type tells which kind of id userId holds; UserIDType has only EMAIL.
     */
    fun userExists(userId: String, type: UserIDType): Single<Boolean>

    fun loginGoogle(googleAccessCode: String, googleUserId: String, tokenId: String): Single<Boolean>

    fun loginFacebook(faceBookAccessToken: String): Single<Boolean>

    fun loginUser(credentials: UserCredentials): Single<UserEntity>

    /**
     * This overload takes a user name and password; the other takes stored credentials. Both yield
     * the signed-in UserEntity.
     */
    fun loginUser(username: String, password: String): Single<UserEntity>

    /**
     * Signs in an anonymous user; used at first start, when no user is stored.
     */
    fun loginEmptyUser(): Completable

    fun resetPassword(emailAddress: String): Completable

    fun logoutUser(): Completable

    fun expressLoginFacebook(): Single<Boolean>

    fun registerUser(email: String, password: String, firstName: String, lastName: String): Single<UserEntity>

    /**
     * This returns credentials for an e-mail and password rather than a signed-in user.
     */
    fun getAuthCredentials(email: String, password: String): Single<UserCredentials>

    /**
     * Token credentials are exchanged for user credentials.
     */
    fun migrateSocialLogin(credentials: TokenCredentials): Single<UserCredentials>
}
