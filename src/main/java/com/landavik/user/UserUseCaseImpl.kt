/*
 * storedUser, the preferences entry and userProcessor hold the same user and change together in
 * setUser. Every successful back-end call reaches setUser through persist. The constructor reads
 * the saved JSON once and seeds userProcessor with it, so userStream subscribers get the stored
 * user at once. Error mapping also happens here: back-end error types for password and e-mail
 * become the exceptions the screens check for.
 */
package com.landavik.user

import android.content.Context
import com.landavik.api.entity.UserResponseModel
import com.landavik.network.ApiError
import com.landavik.network.ClientApi
import com.landavik.network.DuplicateError
import com.landavik.network.SearchError
import com.landavik.network.UserCredentialProvider
import com.landavik.user.email.DuplicateEmailException
import com.landavik.user.email.EditEmailNotAllowedException
import com.google.gson.Gson
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import javax.inject.Inject

/**
 * The user is kept as JSON in its own preferences, so it survives restarts.
 */
class UserUseCaseImpl @Inject constructor(
    context: Context,
    private val gson: Gson,
    private val clientApi: ClientApi,
    private val userCredentialProvider: UserCredentialProvider
) : UserUseCase {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Read synchronously by getUser and requireUser; volatile so a write in setUser or logoutUser
     * is seen without locking.
     */
    @Volatile
    private var storedUser: UserEntity? =
        preferences.getString(KEY_USER, null)?.let { gson.fromJson(it, UserEntity::class.java) }

    /**
     * A BehaviorProcessor replays the latest user to each new subscriber. It starts empty when
     * nothing is stored, so subscribers then wait for the first setUser.
     */
    private val userProcessor = BehaviorProcessor.create<UserEntity>().also { processor ->
        storedUser?.let { processor.onNext(it) }
    }

    override fun userStream(): Flowable<UserEntity> = userProcessor

    override fun requireUser(): UserEntity = storedUser ?: throw IllegalStateException("No user stored")

    override fun getUser(): UserEntity? = storedUser

    /**
     * The update function runs at subscription time on the user stored then, and only the name and
     * push preference are sent. What gets stored is the back end's response, not the local result
     * of update. If no user is stored, requireUser throws inside defer, which becomes an error
     * signal instead of an exception at call time.
     */
    override fun updateUser(update: (UserEntity) -> UserEntity): Single<UserEntity> = Single
        .defer {
            val user = update(requireUser())
            clientApi.updateUser(user.firstName, user.lastName, user.wantPushNotification)
        }
        .flatMap { persist(it) }

    override fun changePassword(oldPassword: String, newPassword: String): Completable =
        clientApi.changePassword(oldPassword, newPassword)
            .onErrorResumeNext {
                // Only a SearchError carrying the wrong-password warning is translated; every
                // other error passes through unchanged.
                Completable.error(
                    if (it is SearchError && it.warningType == ApiError.WarningType.ErrorWrongPassword) WrongCurrentPasswordException()
                    else it
                )
            }

    /**
     * The call yields the updated user; the error mapping comes before flatMap, so persist runs
     * only on success.
     */
    override fun addEmail(email: String): Completable = clientApi.addEmail(email)
        .onErrorResumeNext {
            // A Single error keeps the stream's type for the following flatMap.
            Single.error(
                when {
                    it is DuplicateError -> DuplicateEmailException()
                    it is SearchError && it.errorType == ApiError.ErrorType.ErrorNotAcceptable -> EditEmailNotAllowedException()
                    else -> it
                }
            )
        }
        .flatMap { persist(it) }
        .ignoreElement()

    override fun requestPhoneVerification(phoneNumber: Phonenumber.PhoneNumber): Completable =
        clientApi.requestPhoneVerification(phoneNumber.toE164())

    override fun verifyPhoneNumber(phoneNumber: Phonenumber.PhoneNumber, code: String): Completable =
        clientApi.verifyPhoneNumber(phoneNumber.toE164(), code)
            .flatMap { persist(it) }
            .ignoreElement()

    override fun fetchUser(): Single<UserResponseModel> = clientApi.getUser()

    /**
     * Memory is written first so readers see the user at once, then the disk copy through the
     * background apply, then the stream.
     */
    override fun setUser(user: UserEntity): Completable = Completable.fromAction {
        storedUser = user
        preferences.edit().putString(KEY_USER, gson.toJson(user)).apply()
        userProcessor.onNext(user)
    }

    override fun refreshUser(): Completable = fetchUser().flatMap { persist(it) }.ignoreElement()

    /**
     * Clears the in-memory and disk copies and the token held by userCredentialProvider; the disk
     * removal finishes in the background.
     */
    override fun logoutUser(): Completable = Completable.fromAction {
        storedUser = null
        preferences.edit().remove(KEY_USER).apply()
        userCredentialProvider.removeToken()
    }

    /**
     * The stored login token is kept.
     */
    private fun persist(response: UserResponseModel): Single<UserEntity> =
        UserEntity(response = response, token = storedUser?.token ?: "").let { setUser(it).toSingleDefault(it) }

    /**
     * E.164 gives a plus sign, country code and digits with no spaces or punctuation, the form
     * both phone calls send.
     */
    private fun Phonenumber.PhoneNumber.toE164(): String =
        PhoneNumberUtil.getInstance().format(this, PhoneNumberUtil.PhoneNumberFormat.E164)

    companion object {
        // File and key under which the user JSON is stored; renaming either would lose the user
        // already stored on devices.
        private const val PREFERENCES = "landavik_user"
        private const val KEY_USER = "user"
    }
}
