/*
 * Shows the account-deletion explanation screen and lets the user open either a confirmation
 * dialog or the terms page. The fragment builds a styled text with one tappable link and passes
 * taps on the delete button and on that link to the presenter. The presenter then calls back into
 * this fragment's View methods to show the dialog or to navigate. The top bar is supplied by a
 * delegated TopBarDelegateImpl that shows a back arrow in the black-and-white style. The binding
 * is usable only between onCreateView and the end of the view's life.
 */
package com.landavik.menu.profile

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.landavik.R
import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.databinding.MenuProfileDeleteAccountFragmentBinding
import com.landavik.menu.DeleteAccountDialog
import com.landavik.menu.MenuWebFragment
import com.landavik.util.KeyboardUtil
import com.landavik.util.clickableSpan

class MenuDeleteAccountFragment :
    BaseFragment(),
    MenuDeleteAccountPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(
            navigationType = TopBarNavigationType.BACK,
            style = TopBarStyle.BlackAndWhite
        )
    ),
    TopBarTransitionListener {
    private var _binding: MenuProfileDeleteAccountFragmentBinding? = null
    /**
     * Non-null accessor over _binding; it throws if read before onCreateView has assigned the
     * inflated binding.
     */
    private val binding get() = _binding!!

    /**
     * The presenter is obtained through mvpPresenters with this fragment as its view, so presenter
     * callbacks such as showDeleteDialog land on the overrides below.
     */
    private val presenter: MenuDeleteAccountPresenter by mvpPresenters { this }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MenuProfileDeleteAccountFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is recorded every time the view is created, not once per fragment instance.
        AnalyticsManager.track(AnalyticsKey.DELETE_ACCOUNT_OPEN)

        binding.deleteButton.setOnClickListener {
            presenter.deleteClicked()
        }

        // The result reads as: first paragraph, a space, a coloured tappable link, a blank line,
        // then the closing paragraph. Wrapping it in SpannedString hands the TextView an immutable
        // copy of the built text.
        val text = SpannableStringBuilder().apply {
            append(getString(R.string.delete_account_text_1))
            append(" ")
            // The colour is resolved with a null theme, so the raw colour resource value is used.
            clickableSpan(
                ResourcesCompat.getColor(resources, R.color.true_blue, null),
                onClick = {
                    presenter.termsClicked()
                }
            ) {
                // The presenter's appName is formatted into the link label.
                append(getString(R.string.delete_account_text_2_link, presenter.appName))
            }
            append("\n\n")
            append(getString(R.string.delete_account_text_3))
        }.let { SpannedString(it) }

        binding.text.apply {
            // Without LinkMovementMethod the TextView would not pass taps on to the clickable
            // span, and the terms link would do nothing.
            movementMethod = LinkMovementMethod.getInstance()
            setText(text)
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the soft keyboard when the screen stops. requireView throws if the fragment has no
        // view at that point.
        KeyboardUtil.hideKeyboard(requireView())
    }

    override fun setSaveButtonEnabled(isEnabled: Boolean) {
    }

    override fun onNameSaved() {
        requireActivity().onBackPressed()
    }

    override fun navigateToTerms(url: String) {
        // Opens the web screen for the terms URL, passing an empty string as the first argument.
        transitionToFragment(MenuWebFragment.newInstance("", url))
    }

    override fun showDeleteDialog() {
        // The dialog is hosted by the child fragment manager and shown without a tag.
        DeleteAccountDialog.newInstance().show(childFragmentManager, null)
    }
}
