/*
 * Holds the latest old and new password text reported by the view, validates it on save and calls
 * userUseCase.changePassword, routing the outcome back to the view. attachView supplies the
 * current user to the view, which then starts reporting field edits. Only one change request runs
 * at a time, tracked through changePasswordDisposable. It also relays forgot-password dialog
 * results as info or error dialogs.
 */
package com.landavik.menu.profile

import androidx.lifecycle.SavedStateHandle
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.legacy.validators.PasswordValidator
import com.landavik.start.StartSendForgotPasswordDialog
import com.landavik.user.UserEntity
import com.landavik.user.UserUseCase
import com.landavik.user.WrongCurrentPasswordException
import com.google.i18n.phonenumbers.Phonenumber
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.apache.commons.lang.StringUtils

/**
 * Instances are built through Factory, which supplies the SavedStateHandle when the presenter is
 * created.
 */
class MenuProfileEditPasswordPresenter @AssistedInject constructor(
    private val userUseCase: UserUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle,
) : MVPPresenter<MenuProfileEditPasswordPresenter.View>(View::class.java),
    TopBarTransitionListener,
    StartSendForgotPasswordDialog.Delegate {

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuProfileEditPasswordPresenter>

    /**
     * Only the new password is checked by this validator; the old one is only checked for being
     * empty.
     */
    private val passwordValidator = PasswordValidator(false)

    /**
     * Both values start empty, so tapping save before typing anything shows the required errors.
     */
    private var oldPassword: String = ""
    private var newPassword: String = ""

    /**
     * This starts disposed so that the first saveClicked passes the in-flight guard; each request
     * replaces it.
     */
    private var changePasswordDisposable: Disposable = Disposables.disposed()

    override fun attachView(view: View) {
        super.attachView(view)
        // The !! throws if no user is available, so this screen requires a signed-in user when the
        // view attaches.
        val user = userUseCase.user!!
        view.setProfileUser(user)
    }

    fun onOldPasswordFieldChanged(password: String) {
        oldPassword = password
        view.hideOldPasswordError()
    }

    fun onNewPasswordFieldChanged(password: String) {
        newPassword = password
        view.hideNewPasswordError()
    }

    fun destroy() {
        changePasswordDisposable.dispose()
    }

    // Shows the old-password error independently; only the first failing new-password check is shown.
    private fun validate(): Boolean {
        // Both errors are cleared first so stale messages do not survive. For example, old "" with
        // new "abc" that fails the validator shows "required" on the old field and "invalid" on
        // the new field, and the method returns false.
        view.hideOldPasswordError()
        view.hideNewPasswordError()
        val oldPasswordValid = if (StringUtils.isEmpty(oldPassword)) {
            view.showOldPasswordRequiredError()
            false
        } else {
            true
        }
        return when {
            // Emptiness is checked before the validator, so an empty new password shows "required"
            // rather than the validation hint.
            StringUtils.isEmpty(newPassword) -> {
                view.showNewPasswordRequiredError()
                false
            }
            !passwordValidator.textIsValid(newPassword) -> {
                view.showNewPasswordInvalidError()
                false
            }
            else -> oldPasswordValid
        }
    }

    fun saveClicked() {
        // A change still in flight keeps this undisposed, so repeat clicks are ignored until it
        // finishes.
        if (!changePasswordDisposable.isDisposed) return
        if (!validate()) return

        // observeOn moves the callbacks to the main thread, and doFinally hides the loader after
        // either success or error.
        view.showLoader()
        changePasswordDisposable = userUseCase.changePassword(oldPassword, newPassword)
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.hideLoader() }
            .subscribe({
                view.onPasswordUpdated()
            }, { throwable -> onChangePasswordFailed(throwable) })
    }

    private fun onChangePasswordFailed(throwable: Throwable) {
        // A wrong current password keeps the user on the form with an inline error; any other
        // failure leaves for the result screen.
        if (throwable is WrongCurrentPasswordException) {
            view.showOldPasswordIncorrectError()
        } else {
            view.onError()
        }
    }

    /**
     * These StartSendForgotPasswordDialog.Delegate callbacks turn the dialog's outcome into a
     * success or error result dialog.
     */
    override fun onForgotPasswordEmailSend() {
        view.showResetPasswordInfoDialog()
    }

    override fun onForgotPasswordError() {
        view.showResetPasswordErrorDialog()
    }

    /**
     * This is the contract the fragment implements; the presenter drives the whole screen through
     * these calls only.
     */
    interface View : MVPView {
        fun hideOldPasswordError()
        fun hideNewPasswordError()
        fun showOldPasswordRequiredError()
        fun showNewPasswordRequiredError()
        fun showOldPasswordIncorrectError()
        fun showResetPasswordInfoDialog()
        fun showResetPasswordErrorDialog()
        fun showNewPasswordInvalidError()
        fun showLoader()
        fun hideLoader()
        fun setProfileUser(userEntity: UserEntity)
        fun openVerification(phoneNumber: Phonenumber.PhoneNumber)
        fun onPasswordUpdated()
        fun onError()
    }
}
