/*
 * Implements sign-in, registration, anonymous (empty) user creation, logout and password reset on
 * top of ClientApi. Credentials go into UserCredentialProvider and the signed-in user into
 * UserUseCase. Most sign-in paths store new credentials, fetch the user, require accepted terms,
 * then persist a UserEntity. After that they wipe local bookings, payments and favorite addresses,
 * ignoring any failure in that wipe. Results switch to the Android main thread before credentials
 * or the user are stored. Registration and empty-user creation capture the credentials active at
 * call time and put them back if accepting terms or fetching the user fails.
 */
package com.landavik.login

import android.content.Context
import android.os.Build
import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.api.entity.UserResponseModel
import com.landavik.application.AppRepository
import com.landavik.application.BasicCredentials
import com.landavik.application.TokenCredentials
import com.landavik.application.UserCredentials
import com.landavik.booking.ClientConfigUseCase
import com.landavik.booking.repository.BookingRepository
import com.landavik.network.ClientApi
import com.landavik.network.UserCredentialProvider
import com.landavik.network.models.EmptyUserRequestModel
import com.landavik.network.models.UserAuthCredentials
import com.landavik.payment.PaymentUseCase
import com.landavik.repositories.AddressRepository
import com.landavik.user.NotAcceptedUserTermsException
import com.landavik.user.UserEntity
import com.landavik.user.UserUseCase
import com.landavik.util.StringUtil
import com.facebook.AccessToken
import com.facebook.LoginStatusCallback
import com.facebook.login.LoginManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.SingleSubject

class LoginUseCaseImpl(
    private val clientApi: ClientApi,
    private val clientConfigUseCase: ClientConfigUseCase,
    private val userUseCase: UserUseCase,
    private val appRepository: AppRepository,
    private val paymentUseCase: PaymentUseCase,
    private val addressRepository: AddressRepository,
    private val bookingRepository: BookingRepository,
    private val userCredentialProvider: UserCredentialProvider,
    private val appContext: Context
) : LoginUseCase {
    override fun userExists(userId: String, type: UserIDType): Single<Boolean> =
        clientApi.userExists(userId, type)

    /**
     * The client config is read when this method is called, not on subscribe. The returned
     * credentials are stored before the user is fetched. The result is always true on success, and
     * errors from the sign-in request, the user fetch or the terms check reach the caller.
     */
    override fun loginGoogle(googleAccessCode: String, googleUserId: String, tokenId: String): Single<Boolean> {
        val coreBrand = clientConfigUseCase.requireClientConfig().coreBrand
        return clientApi.loginGoogle(
            googleAccessCode,
            appRepository.uniqueClientId,
            coreBrand,
            tokenId
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { userCredentialProvider.setNewCredentials(it) }
            .flatMapCompletable { loginSocialUser(it) }
            .andThen(cleanupUser().onErrorComplete())
            .andThen(Single.just(true))
    }


    override fun loginFacebook(faceBookAccessToken: String): Single<Boolean> {
        val coreBrand = clientConfigUseCase.requireClientConfig().coreBrand
        return clientApi
            .loginFacebook(faceBookAccessToken, appRepository.uniqueClientId, coreBrand)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { userCredentialProvider.setNewCredentials(it) }
            .flatMapCompletable { loginSocialUser(it) }
            .andThen(cleanupUser().onErrorComplete())
            .andThen(Single.just(true))
            .onErrorResumeNext {
                Single.error(it)
            }
    }

   /**
    * Passes the model through unchanged when terms are accepted. Otherwise it fails with
    * NotAcceptedUserTermsException carrying the terms URL, and the client config is only read in
    * that case.
    */
   internal fun checkTermsAndCondition(userResponseModel: UserResponseModel): Single<UserResponseModel> =
        if (userResponseModel.hasAcceptedTerms) Single.just(userResponseModel)
        else Single.error(NotAcceptedUserTermsException(clientConfigUseCase.requireClientConfig().termsUrl))

    /**
     * The caller has already stored these credentials. They are used here only to supply the token
     * for the persisted UserEntity.
     */
    private fun loginSocialUser(userCredentials: UserCredentials): Completable {
        return clientApi.getUser()
            .flatMap { checkTermsAndCondition(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { persistUser(it, userCredentials) }
            .ignoreElement()
    }

    /**
     * The user is fetched before these credentials are stored, and they are stored only once the
     * terms check passes. When reached from loginUser(username, password), getAuthCredentials has
     * already stored them, and cleanup runs here and again in that method.
     */
    override fun loginUser(credentials: UserCredentials): Single<UserEntity> =
        clientApi.getUser()
            .flatMap { checkTermsAndCondition(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                userCredentialProvider.setNewCredentials(credentials)
                persistUser(it, credentials)
            }
            .flatMap {
                cleanupUser()
                    .onErrorComplete()
                    .toSingleDefault(it)
            }

    override fun loginUser(username: String, password: String): Single<UserEntity> =
        getAuthCredentials(username, password)
            .flatMap { loginUser(it) }
            .flatMap {
                cleanupUser()
                    .onErrorComplete()
                    .toSingleDefault(it)
            }

    /**
     * This path persists the new user but does not run cleanupUser, unlike the other sign-in
     * paths.
     */
    override fun loginEmptyUser(): Completable {
        val config = clientConfigUseCase.requireClientConfig()
        // Read before the request so acceptTermsAndLoginUser can restore them on failure. This
        // value may be null.
        val oldCredentials = userCredentialProvider.getUserCredentials()
        return clientApi.createEmptyUser(
            EmptyUserRequestModel(
                device = Build.DEVICE,
                uniqueClientId = appRepository.uniqueClientId,
                coreBrand = config.coreBrand
            )
        )
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Credentials are stored here and again by acceptTermsAndLoginUser, which restores
                // the ones read above on failure.
                BasicCredentials.create(
                    authToken = it.accessToken,
                    refreshToken = it.refreshToken,
                    expiresAt = it.expiresAt
                ).also { userCredentials ->
                    userCredentialProvider.setNewCredentials(userCredentials)
                }
            }
            .flatMap { acceptTermsAndLoginUser(it, oldCredentials) }
            .ignoreElement()
    }

    /**
     * [oldCredentials] are the ones active before the caller stored the new ones.
     */
    private fun acceptTermsAndLoginUser(credentials: UserCredentials, oldCredentials: UserCredentials?): Single<UserEntity> {
        // Stores the credentials before the terms and user calls, so those calls run with the new
        // credentials in place.
        userCredentialProvider.setNewCredentials(credentials)
        return clientApi.acceptTermsAndConditions()
            .andThen(userUseCase.fetchUser())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                // Restore the credentials that were active before this attempt
                userCredentialProvider.setNewCredentials(oldCredentials)
            }
            .flatMap {
                // The restore in doOnError sits above this step, so a failure in persistUser keeps
                // the new credentials active.
                persistUser(it, credentials)
            }
    }

    override fun resetPassword(emailAddress: String): Completable =
        clientApi.resetPassword(emailAddress)

    /**
     * Steps run one after another and stop at the first failure. For example, if clearBookingData
     * fails, payments and favorites stay untouched. Favorites are removed inside fromAction, so
     * that runs at subscribe time and only after the payment deletion completes.
     */
    private fun cleanupUser(): Completable = bookingRepository.removeAllBookings()
        .andThen(bookingRepository.removeAllPartialBookings())
        .andThen(bookingRepository.clearBookingData())
        .andThen(paymentUseCase.deleteAllPayments())
        .andThen(Completable.fromAction {
            addressRepository.removeAllFavorites()
        })

    /**
     * Cleanup errors are not swallowed here, so a failed cleanup skips userUseCase.logoutUser and
     * the error reaches the caller.
     */
    override fun logoutUser(): Completable = cleanupUser()
        .andThen(userUseCase.logoutUser())


    /**
     * A null loginToken is passed through StringUtil.emptyIfNull before it becomes the entity
     * token. The same entity is emitted once setUser completes.
     */
    internal fun persistUser(userResponseModel: UserResponseModel, userCredentials: UserCredentials) =
        UserEntity(
            response = userResponseModel,
            token = StringUtil.emptyIfNull(userCredentials.loginToken)
        ).let {
            userUseCase.setUser(it).toSingleDefault(it)
        }


    override fun expressLoginFacebook(): Single<Boolean> {
        val subject = SingleSubject.create<String>()
        // The status lookup starts when this method is called, not on subscribe. SingleSubject
        // keeps the result, so a subscriber that arrives after the callback still receives it.
        LoginManager.getInstance().retrieveLoginStatus(
            appContext,
            object : LoginStatusCallback {
                override fun onCompleted(accessToken: AccessToken) {
                    subject.onSuccess(accessToken.token)
                }

                override fun onFailure() {
                    // Failure and error are both reported as an empty token, so the caller gets
                    // false rather than an error.
                    subject.onSuccess("")
                }

                override fun onError(exception: Exception) {
                    subject.onSuccess("")
                }
            })

        return subject
            .flatMap {
                // With no token, only the fail event is tracked and false is returned. With a
                // token, errors from loginFacebook still propagate.
                if (it.isEmpty()) {
                    AnalyticsManager.track(AnalyticsKey.FACEBOOK_EXPRESS_FAIL)
                    Single.just(false)
                } else {
                    AnalyticsManager.track(AnalyticsKey.FACEBOOK_EXPRESS_SUCCESS)
                    loginFacebook(it)
                }
            }
    }


    override fun registerUser(email: String, password: String, firstName: String, lastName: String): Single<UserEntity> {
        // Captured before the account is created. getAuthCredentials and acceptTermsAndLoginUser
        // both store the new credentials, and only a failure in acceptTermsAndLoginUser restores
        // this value.
        val oldCredentials = userCredentialProvider.getUserCredentials()
        return clientApi.createUser(
            email = email,
            password = password,
            firstName = firstName,
            lastName = lastName
        ).andThen(getAuthCredentials(email, password))
            .flatMap { acceptTermsAndLoginUser(it, oldCredentials) }
            .flatMap {
                cleanupUser()
                    .onErrorComplete()
                    .toSingleDefault(it)
            }
    }

    /**
     * Storing happens in doOnSuccess, so the credentials become active only when the result is
     * subscribed to and the request succeeds. A failed request leaves the current credentials
     * unchanged.
     */
    override fun getAuthCredentials(email: String, password: String): Single<UserCredentials> =
        clientApi.getUserAuthCredentials(UserAuthCredentials(email, password, Build.DEVICE, appRepository.uniqueClientId))
            .map<UserCredentials> {
                BasicCredentials.create(
                    authToken = it.accessToken,
                    refreshToken = it.refreshToken,
                    expiresAt = it.expiresAt
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                userCredentialProvider.setNewCredentials(it)
            }

    /**
     * Only stores the credentials returned after migration. It does not fetch or persist the user
     * and does not run cleanup.
     */
    override fun migrateSocialLogin(credentials: TokenCredentials): Single<UserCredentials> =
        clientApi.getCredentialsAfterSocialMigration(credentials, appRepository.uniqueClientId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                userCredentialProvider.setNewCredentials(it)
            }

}
