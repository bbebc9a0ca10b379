/*
 * Shows the legal menu as a list with two rows, one for terms and one for licenses. Each row is a
 * MenuSimpleItem tagged with a MenuType and rendered by MenuAdapter in a vertical list with
 * dividers. A tap is matched on its MenuType and passed to the presenter, which calls back
 * navigateToUserAgreement or navigateToLicenses to move to the next screen. Top-bar transition
 * start and end events are also forwarded to the presenter. The top bar shows a back arrow in the
 * black-and-white style.
 */
package com.landavik.menu.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.databinding.MenuLegalFragmentBinding
import com.landavik.menu.MenuAdapter
import com.landavik.menu.MenuSimpleItem
import com.landavik.menu.MenuType
import com.landavik.menu.MenuWebFragment
import com.landavik.menu.licenses.MenuLicensesFragment
import com.landavik.util.addDividerDecor

class MenuLegalFragment :
    BaseFragment(),
    MenuLegalPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(
            navigationType = TopBarNavigationType.BACK,
            style = TopBarStyle.BlackAndWhite
        )
    ),
    TopBarTransitionListener {
    private var _binding: MenuLegalFragmentBinding? = null
    /**
     * Non-null accessor over _binding; it throws if read before onCreateView has assigned the
     * inflated binding.
     */
    private val binding get() = _binding!!

    /**
     * The presenter is bound with this fragment as its view, so navigation callbacks arrive at the
     * overrides below.
     */
    private val presenter: MenuLegalPresenter by mvpPresenters { this }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MenuLegalFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order of this list is the on-screen order, so terms appears above licenses. Titles
        // are resolved from resources each time the view is created.
        val items = arrayListOf(
            MenuSimpleItem(
                menuType = MenuType.TERMS,
                title = resources.getString(R.string.profile_settings_legal_terms)
            ),
            MenuSimpleItem(
                menuType = MenuType.LICENSES,
                title = resources.getString(R.string.profile_settings_legal_licenses)
            )
        )
        with(binding.menuProfileRecyclerView) {
            // The default LinearLayoutManager lays the rows out vertically.
            layoutManager = LinearLayoutManager(requireContext())
            // The divider drawable is applied between the rows.
            addDividerDecor(R.drawable.divider_very_light_grey)
            // A new adapter and listener are created on every view creation, and each one captures
            // the current items list.
            adapter = MenuAdapter(items, object : MenuAdapter.OnItemClickListener {
                override fun onItemClick(menuType: MenuType) {
                    // Only TERMS and LICENSES trigger an action, and any other MenuType is
                    // silently ignored. Only those two types are put in the list above.
                    when (menuType) {
                        MenuType.TERMS -> {
                            presenter.userAgreementClicked()
                        }
                        MenuType.LICENSES -> {
                            presenter.licensesClicked()
                        }
                        else -> {
                        }
                    }
                }
            })
        }
    }

    /**
     * Forwards the top-bar transition start to the presenter.
     */
    override fun onTransitionStarted() {
        presenter.onTransitionStarted()
    }

    /**
     * viewDestroyed is passed to the presenter unchanged.
     */
    override fun onTransitionEnded(viewDestroyed: Boolean) {
        presenter.onTransitionEnded(viewDestroyed)
    }

    override fun navigateToLicenses() {
        transitionToFragment(MenuLicensesFragment.newInstance())
    }

    override fun navigateToUserAgreement(url: String) {
        // Opens the web screen for the agreement URL the presenter supplies, passing an empty
        // string as the first argument.
        transitionToFragment(MenuWebFragment.newInstance("", url))
    }
}
