/*
 * Full-screen result page that shows an icon and one line of text under a back-style top bar. Both
 * the on-screen back button and the system back press go through handleBackPressed, which pops to
 * MenuProfileEditFragment. Its content comes only from the arguments written by newInstance.
 */
package com.landavik.menu.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf

import com.landavik.R
import com.landavik.arch.BackPressedHandler
import com.landavik.arch.BaseFragment
import com.landavik.arch.StringResolver
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.databinding.MenuResultFragmentBinding

class MenuResultFragment :
    BaseFragment(),
    BackPressedHandler,
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(
            navigationType = TopBarNavigationType.BACK,
            style = TopBarStyle.BlackAndWhite,
            titleResolver = StringResolver.Text(" ")
        )
    ),
    TopBarTransitionListener {

    private var _binding: MenuResultFragmentBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MenuResultFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backButton.setOnClickListener {
            // Uses the same pop path as the system back press, and the Boolean result is ignored
            // here.
            handleBackPressed()
        }

        // Throws IllegalStateException if the fragment has no arguments, so it must be built
        // through newInstance.
        with(requireArguments()) {
            // A missing key would give resource id 0. newInstance always stores an icon,
            // ic_success by default.
            binding.thanksImage.setImageResource(getInt(ARG_ICON_RES))
            binding.thanksLabel.text = getString(ARG_TEXT)
        }
    }

    override fun handleBackPressed(): Boolean {
        return tryPopToFragment(MenuProfileEditFragment())
    }


    companion object {
        /**
         * These keys are separate from MenuResultDialog's keys, so the two bundles are not
         * interchangeable.
         */
        private const val ARG_ICON_RES = "com.landavik.menu.profile.ICON_RES"
        private const val ARG_TEXT = "com.landavik.menu.profile.TEXT"

        /**
         * Defaults give the success icon with empty text. MenuVerifyPhoneNumberFragment passes
         * ic_fail_red to show a failure.
         */
        fun newInstance(
            @DrawableRes iconResId: Int = R.drawable.ic_success,
            text: String = "",
        ): MenuResultFragment {
            val fragment = MenuResultFragment()
            val args = bundleOf(
                ARG_ICON_RES to iconResId,
                ARG_TEXT to text,
            )
            fragment.arguments = args

            return fragment
        }
    }
}
