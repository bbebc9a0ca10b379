/*
 * The view reports typing through setEmail and taps through saveButtonClicked. The presenter keeps
 * the trimmed address and redraws the input and the save button. It uses showEditable or
 * showSaving, depending on whether saveDisposable still holds a running request. attachView makes
 * the same choice, so a view recreated during a save shows progress again. init must be called for
 * outcomes to be reported, and the delegate outlives view changes.
 */
package com.landavik.user.email

import android.util.Patterns
import androidx.lifecycle.SavedStateHandle

import com.landavik.R
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TextInputState
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.ViewState
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.user.UserUseCase
import com.landavik.util.Translate

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * Adds an e-mail address to the signed-in user. Save is enabled only for a well-formed address;
 * the outcome goes to the delegate, except unexpected failures, which the view shows.
 */
class AddEmailPresenter @AssistedInject constructor(
    private val userUseCase: UserUseCase,
    private val translate: Translate,
    @Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<AddEmailPresenter.View>(AddEmailPresenter.View::class.java), TopBarTransitionListener {

    interface View : MVPView {
        fun setSaveButtonState(saveButtonState: ViewState)
        fun setEmailInputState(emailInputState: TextInputState)
        fun showSaveFailedError()
    }

    interface Delegate {
        fun beforeSave()
        fun onSaveSuccessful()
        fun onSaveErrorDuplicateEmail(email: String)
        fun onSaveErrorEditEmailNotAllowed()
    }

    private var delegate: Delegate? = null
    /**
     * Stored trimmed, so validation and the request both use the address without surrounding
     * spaces.
     */
    private var email: String = ""

    /**
     * Starts disposed; while a save is in flight further clicks are ignored.
     */
    private var saveDisposable: Disposable = Disposables.disposed()

    fun init(delegate: Delegate) {
        this.delegate = delegate
    }

    override fun attachView(view: View) {
        super.attachView(view)
        if (saveDisposable.isDisposed) showEditable() else showSaving()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing keeps the result of a running request from reaching a cleared presenter.
        saveDisposable.dispose()
    }

    fun setEmail(email: String) {
        this.email = email.trim()
        // During a save, typing still updates the stored address, but the input and button stay in
        // the saving state.
        if (saveDisposable.isDisposed) showEditable()
    }

    fun saveButtonClicked() {
        // A second tap during a save, or a tap while the address is invalid, does nothing.
        if (!saveDisposable.isDisposed || !isEmailValid()) return
        // Captured so that typing during the save cannot change the address the duplicate error
        // reports.
        val email = this.email
        delegate?.beforeSave()
        showSaving()
        saveDisposable = userUseCase.addEmail(email)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showEditable()
                delegate?.onSaveSuccessful()
            }, { throwable ->
                // The view is restored first, so an error set by the delegate is not cleared.
                showEditable()
                onSaveFailed(throwable, email)
            })
    }

    private fun onSaveFailed(throwable: Throwable, email: String) {
        when (throwable) {
            is DuplicateEmailException -> delegate?.onSaveErrorDuplicateEmail(email)
            is EditEmailNotAllowedException -> delegate?.onSaveErrorEditEmailNotAllowed()
            else -> view.showSaveFailedError()
        }
    }

    /**
     * Uses Android's standard e-mail pattern on the trimmed address; an empty address fails it.
     */
    private fun isEmailValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    private fun showEditable() {
        view.setEmailInputState(TextInputState.Default)
        // Save is enabled exactly when the current address passes isEmailValid.
        view.setSaveButtonState(ViewState.enabledText(isEmailValid(), translate.fromId(R.string.save)))
    }

    private fun showSaving() {
        view.setEmailInputState(TextInputState.Disabled)
        view.setSaveButtonState(ViewState.Progress)
    }

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<AddEmailPresenter>
}
