/*
 * Shows a taxi card discount screen. The name and description are read from the fragment arguments
 * that newInstance writes, and the add button appears only when the campaign flag is set. The view
 * binding is valid only between onCreateView and onDestroyView. Back navigation pops to
 * MenuProfileFragment, and the add button moves to MenuProfileAddTaxiCardFragment, both through
 * BaseFragment helpers.
 */
package com.landavik.menu.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.landavik.R
import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.BackPressedHandler
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.databinding.MenuTaxiCardFragmentBinding
import com.landavik.util.Translate

import javax.inject.Inject

class MenuProfileTaxiCardFragment :
    BaseFragment(),
    BackPressedHandler,
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(
            navigationType = TopBarNavigationType.BACK,
            style = TopBarStyle.BlackAndWhite
        )
    ),
    TopBarTransitionListener {

    private var _binding: MenuTaxiCardFragmentBinding? = null
    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, because
     * _binding is null outside that window.
     */
    private val binding get() = _binding!!

    /**
     * Read from the arguments on each access. Missing arguments or a missing key give an empty
     * string, so the title shows blank instead of failing.
     */
    private val discountName: String
        get() = arguments?.getString(ARG_DISCOUNT_NAME) ?: ""

    private val discountDescription: String
        get() = arguments?.getString(ARG_DISCOUNT_DESCRIPTION) ?: ""

    /**
     * Missing arguments and a missing key both give false, so the add button stays hidden unless
     * newInstance was given true.
     */
    private val isCampaignEnabled: Boolean
        get() = arguments?.getBoolean(ARG_IS_CAMPAIGN_ENABLED) ?: false

    @Inject
    lateinit var translator: Translate

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MenuTaxiCardFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs every time the view is created, so a screen rebuilt from the back stack logs the
        // event again.
        AnalyticsManager.track(AnalyticsKey.CAMPAIGN_OPEN)
        binding.titleText.text = discountName
        // The description is passed as the format argument of the header string resource.
        binding.descriptionText.text = getString(R.string.taxi_card_about_header, discountDescription)
        // GONE also takes the button out of the layout, so it uses no space.
        binding.addButton.visibility = if (isCampaignEnabled) View.VISIBLE else View.GONE
        binding.addButton.setOnClickListener {
            navigateToAddNewCard()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy, after which the binding getter
        // throws.
        _binding = null
    }

    override fun handleBackPressed(): Boolean {
        // Hands the back press to tryPopToFragment with a new MenuProfileFragment as the target
        // and returns its result.
        return tryPopToFragment(MenuProfileFragment())
    }

    private fun navigateToAddNewCard() {
        transitionToFragment(MenuProfileAddTaxiCardFragment())
    }

    companion object {
        private const val ARG_DISCOUNT_NAME = "ARG_DISCOUNT_NAME"
        private const val ARG_DISCOUNT_DESCRIPTION = "ARG_DISCOUNT_DESCRIPTION"
        private const val ARG_IS_CAMPAIGN_ENABLED = "ARG_IS_CAMPAIGN_ENABLED"

        /**
         * A fragment built with the plain constructor has no arguments, so it shows an empty title
         * and description and no add button.
         */
        fun newInstance(
            discountName: String,
            discountDescription: String,
            isCampaignsEnabled: Boolean
        ): MenuProfileTaxiCardFragment {
            val fragment = MenuProfileTaxiCardFragment()
            val args = Bundle()
            args.putString(ARG_DISCOUNT_NAME, discountName)
            args.putString(ARG_DISCOUNT_DESCRIPTION, discountDescription)
            args.putBoolean(ARG_IS_CAMPAIGN_ENABLED, isCampaignsEnabled)
            fragment.arguments = args
            return fragment
        }
    }
}
