/*
 * Keeps the user's credentials in AppRepository and mirrors every change as an event on a
 * BehaviorProcessor. Every write goes through updateCredentials, which stores the credentials
 * first and then emits the event. The two synchronized refresh entry points act only on JWT-style
 * credentials, meaning anything that is not the EMPTY instance and has no social login token. For
 * those they make a blocking refresh-token call. On success the new tokens are written to the
 * repository and a REFRESH event is emitted; on failure the credentials are cleared and a REVOKE
 * event is emitted.
 */
package com.landavik.network

import com.landavik.application.AppRepository
import com.landavik.application.UserCredentials
import com.landavik.network.models.CredentialModel
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.BehaviorProcessor

class UserCredentialProviderImpl(
    private val appRepository: AppRepository,
    private val coreAuthClientInterface: CoreAuthClientInterface,
    private val apiTransformer: ApiTransformer
) : UserCredentialProvider {
    /**
     * Replays the latest event to each new subscriber and holds nothing until updateCredentials
     * first runs.
     */
    private val credentialEventsSubject = BehaviorProcessor.create<UserCredentialsEvent>()

    init {
        val userCredentials = appRepository.userCredentials
        // Identity comparison means only the EMPTY instance itself counts as empty; otherwise the
        // stored credentials are written back and emitted as NEW_TOKEN, so an empty store leaves
        // both streams without an initial value.
        if (userCredentials !== UserCredentials.EMPTY) {
            updateCredentials(UserCredentialsEvent.Type.NEW_TOKEN, userCredentials)
        }
    }

    private fun refreshUserCredentials(): UserCredentials {
        val credentials = appRepository.userCredentials

        // A null or empty refresh token returns EMPTY without any network call.
        return credentials.refreshToken?.takeIf { it.isNotEmpty() }
            ?.let {
                updateAuthToken(it)
                // The repository is read again because the refresh writes its result there instead
                // of returning credentials; REFRESH is emitted only when that read is not the
                // EMPTY instance.
                appRepository.userCredentials.also { refreshedCredentials ->
                    if (refreshedCredentials !== UserCredentials.EMPTY) updateCredentials(
                        UserCredentialsEvent.Type.REFRESH, refreshedCredentials
                    )
                }
            } ?: UserCredentials.EMPTY
    }

    override fun getUserCredentials(): UserCredentials {
        return appRepository.userCredentials
    }

    /**
     * Synchronized so overlapping refreshes are serialized, and a waiting caller re-reads the
     * repository once the first finishes; returns null when a refresh yields the EMPTY instance,
     * for example when there is no refresh token.
     */
    @Synchronized
    override fun refreshCredentialsIfNeeded(): UserCredentials? {
        val credentials = getUserCredentials()
        // Non-JWT credentials, EMPTY included, are returned unchanged, and JWT credentials are
        // refreshed only when expired.
        return if (!credentials.isJWTFlow()) credentials
        else if (credentials.hasTokenExpired()) refreshUserCredentials().takeIf { it !== UserCredentials.EMPTY }
        else credentials
    }

    @Synchronized
    override fun refreshCredentials(): UserCredentials? {
        val credentials = getUserCredentials()
        // Same as refreshCredentialsIfNeeded but skips the expiry check, so JWT credentials are
        // always refreshed.
        return if (!credentials.isJWTFlow()) credentials
        else refreshUserCredentials().takeIf { it !== UserCredentials.EMPTY }
    }

    override fun getUserCredentialsEventStream(): Flowable<UserCredentialsEvent> {
        return credentialEventsSubject
    }

    override fun getUserCredentialsStream(): Flowable<UserCredentials> {
        return credentialEventsSubject.map { it.userCredentials }
    }

    private fun updateCredentials(
        eventType: UserCredentialsEvent.Type,
        userCredentials: UserCredentials
    ) {
        // The repository is updated before emitting, so a subscriber calling getUserCredentials
        // from onNext sees the new value.
        appRepository.updateUserCredentials(userCredentials)
        credentialEventsSubject.onNext(UserCredentialsEvent(eventType, userCredentials))
    }

    override fun removeToken() {
        // Emits REMOVE, while a failed refresh emits REVOKE, letting subscribers tell a deliberate
        // removal from a revocation.
        updateCredentials(UserCredentialsEvent.Type.REMOVE, UserCredentials.EMPTY)
    }

    override fun setNewCredentials(userCredentials: UserCredentials) {
        updateCredentials(UserCredentialsEvent.Type.NEW_TOKEN, userCredentials)
    }

    private fun UserCredentials.isJWTFlow(): Boolean {
        return this !== UserCredentials.EMPTY && !this.hasSocialLoginToken()
    }

    // Blocks until the refresh call finishes; on failure the stored credentials are revoked.
    private fun updateAuthToken(refreshToken: String): CredentialModel {
        return coreAuthClientInterface
            .refreshToken(RefreshTokenModel(refreshToken))
            .retry(0)
            .compose(apiTransformer::handleResponse)
            .map { it.body()!! }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // Stores the refreshed tokens from the response body into the repository.
                appRepository.refreshUserAuthTokens(it)
            }.onErrorReturn {
                // Any error, including a missing body, clears the stored credentials, emits REVOKE
                // with EMPTY and returns a placeholder model.
                appRepository.removeUserCredentials()
                updateCredentials(UserCredentialsEvent.Type.REVOKE, UserCredentials.EMPTY)
                EMPTY_CREDENTIAL_MODEL
            }.blockingGet()
    }

    companion object {
        /**
         * Placeholder returned on failure; refreshUserCredentials ignores the returned model
         * either way.
         */
        private val EMPTY_CREDENTIAL_MODEL = CredentialModel()
    }
}
