package com.landavik.network;

import com.landavik.application.UserCredentials;

import io.reactivex.Flowable;

/**
 * The session of the app. Java, so Kotlin callers may use both userCredentials and
 * getUserCredentials().
 */
public interface UserCredentialProvider {

    UserCredentials getUserCredentials();

    /**
     * Refreshes expired JWT credentials; null when a refresh was needed and failed.
     */
    UserCredentials refreshCredentialsIfNeeded();

    /**
     * Refreshes JWT credentials now; null when the refresh failed.
     */
    UserCredentials refreshCredentials();

    Flowable<UserCredentialsEvent> getUserCredentialsEventStream();

    Flowable<UserCredentials> getUserCredentialsStream();

    void removeToken();

    void setNewCredentials(UserCredentials userCredentials);
}
