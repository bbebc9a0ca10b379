/*
 * Lets the user change their full name with one text field and a save button. setProfileUser fills
 * the field. The save button passes the current text to the presenter. The presenter reports back
 * through showLoader and hideLoader, showError, and onNameSaved, which goes back. Save is disabled
 * while the text is blank. The keyboard appears once the enter transition ends and is hidden on
 * stop.
 */
package com.landavik.menu.profile

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.databinding.MenuProfileEditNameFragmentBinding
import com.landavik.user.UserEntity
import com.landavik.util.KeyboardUtil
import com.landavik.util.TextWatcherAdapter

class MenuProfileEditNameFragment :
    BaseFragment(),
    MenuProfileEditNamePresenter.View,
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(
            navigationType = TopBarNavigationType.BACK,
            style = TopBarStyle.BlackAndWhite
        )
    ),
    TopBarTransitionListener {

    private val presenter: MenuProfileEditNamePresenter by mvpPresenters { this }

    private var _binding: MenuProfileEditNameFragmentBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = MenuProfileEditNameFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.nameEditText.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(editable: Editable) {
                super.afterTextChanged(editable)
                // Whitespace-only input such as "  " counts as blank and disables save. The check
                // runs after every edit, including the setText in setProfileUser once this
                // listener is attached.
                binding.saveButton.isEnabled = !editable.isBlank()
            }
        })
        binding.saveButton.setOnClickListener {
            // The raw text is passed without trimming, so leading and trailing spaces reach the
            // presenter.
            presenter.saveClicked(binding.nameEditText.text.toString())
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard when the screen stops, so it does not stay open over the previous
        // screen.
        KeyboardUtil.hideKeyboard(requireView())
    }

    override fun setProfileUser(userEntity: UserEntity?) {
        val name = userEntity?.fullName
        // A null user or name clears the field.
        binding.nameEditText.setText(name)
        binding.nameEditText.requestFocus()
    }

    override fun setSaveButtonEnabled(isEnabled: Boolean) {
        binding.saveButton.isEnabled = isEnabled
    }

    override fun showLoader() {
        // Clearing the label leaves room for the progress indicator on the button. Any earlier
        // error is hidden for the new attempt.
        binding.saveButton.text = ""
        binding.sendButtonProgress.visibility = View.VISIBLE
        binding.errorText.visibility = View.GONE
    }

    /**
     * Restores the label but leaves the error text as it is, so showError still shows whether it
     * comes before or after this call.
     */
    override fun hideLoader() {
        binding.saveButton.setText(R.string.save)
        binding.sendButtonProgress.visibility = View.GONE
    }

    override fun showError() {
        binding.errorText.visibility = View.VISIBLE
    }

    override fun onNameSaved() {
        // Going back closes this screen after a successful save.
        requireActivity().onBackPressed()
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        super.onTransitionEnded(viewDestroyed)
        // When the view is already destroyed, binding would throw, so it returns before touching
        // it.
        if (viewDestroyed) return
        binding.nameEditText.requestFocus()
        KeyboardUtil.showKeyboard(binding.nameEditText)
    }
}
