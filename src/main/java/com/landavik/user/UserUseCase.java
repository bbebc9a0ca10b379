/*
 * The contract splits the user into a local copy and back-end operations. The copy is read
 * synchronously through getUser and requireUser or observed through userStream. Each successful
 * back-end operation replaces that copy with the user the back end returns. setUser writes the
 * copy directly, while fetchUser only returns the response without storing it.
 */
package com.landavik.user;

import com.landavik.api.entity.UserResponseModel;
import com.google.i18n.phonenumbers.Phonenumber;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import kotlin.jvm.functions.Function1;

/**
 * The signed-in user: kept on the device, changed through the back end. Java, so Kotlin callers
 * may use both user and getUser().
 */
public interface UserUseCase {

    /**
     * The stored user, then every change.
     */
    Flowable<UserEntity> userStream();

    /**
     * Throws when no user is stored.
     */
    UserEntity requireUser();

    /**
     * The stored user, or null.
     */
    UserEntity getUser();

    /**
     * Sends the updated name and push preference, then stores the user the back end returns.
     */
    Single<UserEntity> updateUser(Function1<UserEntity, UserEntity> update);

    /**
     * A wrong current password fails with WrongCurrentPasswordException.
     */
    Completable changePassword(String oldPassword, String newPassword);

    /**
     * Fails with DuplicateEmailException or EditEmailNotAllowedException.
     */
    Completable addEmail(String email);

    /**
     * Asks the back end to send a code to the number; nothing is stored locally.
     */
    Completable requestPhoneVerification(Phonenumber.PhoneNumber phoneNumber);

    /**
     * On success the user the back end returns replaces the stored one.
     */
    Completable verifyPhoneNumber(Phonenumber.PhoneNumber phoneNumber, String code);

    /**
     * Returns the raw response only; refreshUser is the variant that stores it.
     */
    Single<UserResponseModel> fetchUser();

    Completable setUser(UserEntity user);

    /**
     * Fetches the user of the stored session and stores it (start with a stored session).
     */
    Completable refreshUser();

    /**
     * Forgets the stored user and the session.
     */
    Completable logoutUser();
}
