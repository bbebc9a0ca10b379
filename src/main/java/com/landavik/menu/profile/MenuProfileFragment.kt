/*
 * Shows the profile menu: the user's name, phone and email, a list of settings rows, and a version
 * row. The presenter drives the screen through the View methods here, and user actions are sent
 * back to it. Row taps go from MenuAdapter to presenter calls. The presenter answers with
 * setProfileUser or one of the navigate/show methods, which open a fragment, activity or dialog.
 * Dialogs opened on childFragmentManager are linked to the presenter when they attach. The top
 * bar's navigation type and style are supplied by the delegate.
 */
package com.landavik.menu.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.landavik.R
import com.landavik.api.entity.Discount
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.arch.ViewState
import com.landavik.content.booking.dialog.PhoneNumbersHelper
import com.landavik.databinding.MenuProfileFragmentBinding
import com.landavik.discount.ActiveDiscountDialog
import com.landavik.discount.AddCampaignCodeDialog
import com.landavik.menu.DeleteAccountCancellationTripsInfoDialog
import com.landavik.menu.MenuAdapter
import com.landavik.menu.MenuSimpleItem
import com.landavik.menu.MenuType
import com.landavik.menu.MenuWebFragment
import com.landavik.menu.SignOutDialog
import com.landavik.menu.logout.LogoutActivity
import com.landavik.user.UserEntity
import com.landavik.util.addDividerDecor
import com.landavik.util.setThrottledOnClickListener
import com.google.android.material.snackbar.Snackbar

class MenuProfileFragment : BaseFragment(), MenuProfilePresenter.View,
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(
            navigationType = TopBarNavigationType.IMPLICIT_CLOSE,
            style = TopBarStyle.BlackAndWhite
        )
    ),
    TopBarTransitionListener
{
    private val presenter: MenuProfilePresenter by mvpPresenters { this }
    private lateinit var adapter: MenuAdapter
    // Null until onCreateView runs, so the binding getter throws if used before the view exists.
    private var _binding: MenuProfileFragmentBinding? = null
    private val binding: MenuProfileFragmentBinding get() = _binding!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach, before any child fragment can attach. Every child that attaches
        // later is then passed to both dialogs' attachCallbacks together with the presenter. This
        // also applies to children the fragment manager re-adds.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            ActiveDiscountDialog.attachCallbacks(fragment, presenter)
            AddCampaignCodeDialog.attachCallbacks(fragment, presenter)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager inserts the returned root into the
        // container itself.
        _binding = MenuProfileFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.menuProfileRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.menuProfileRecyclerView.addDividerDecor(R.drawable.divider_very_light_grey)
        // The adapter starts with no rows; setProfileUser fills it. Only five menu types reach the
        // presenter, and any other type shows a short toast instead.
        adapter = MenuAdapter(arrayListOf(), object : MenuAdapter.OnItemClickListener {
            override fun onItemClick(menuType: MenuType) {
                when (menuType) {
                    MenuType.LEGAL -> presenter.legalClicked()
                    MenuType.NOTIFICATIONS -> presenter.notificationClicked()
                    MenuType.TAXI_CARD -> presenter.taxiCardClicked()
                    MenuType.DELETE_ACCOUNT -> presenter.deleteAccountClicked()
                    MenuType.SIGN_OUT -> presenter.signOutClicked()
                    else -> Toast.makeText(context, "WIP", Toast.LENGTH_SHORT).show()
                }
            }
        })

        binding.menuProfileRecyclerView.adapter = adapter
        // Taps on the version row are passed to the presenter through the throttled listener. How
        // the row looks is set separately by setVersionState.
        setThrottledOnClickListener(binding.menuProfileItemVersion) {
            presenter.versionClicked()
        }
    }

    // Top bar transition events are forwarded unchanged so the presenter can react to them.
    override fun onTransitionStarted() {
        presenter.onTransitionStarted()
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        presenter.onTransitionEnded(viewDestroyed)
    }

    // Every field copes with a null user. With null, the name, phone and email rows are hidden,
    // the edit button stays visible and five menu rows are shown. With a user whose isEmptyUser is
    // true, the edit button is hidden and only the Legal, Notifications and Taxi card rows are
    // listed.
    override fun setProfileUser(userEntity: UserEntity?) {
        val name = userEntity?.fullName
        val phone = userEntity?.availablePhoneNumber?.let { PhoneNumbersHelper.formatPhoneNumberAsNational(it) }
        val email = userEntity?.emailAddress
        // The edit button is hidden only when a user exists and is an empty user. A null user
        // still shows it.
        binding.menuProfileEdit.visibility = if(userEntity != null && userEntity.isEmptyUser) View.GONE else View.VISIBLE
        binding.menuProfileName.text = name
        binding.menuProfileName.visibility = if(name.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.menuProfilePhoneNumber.text = phone
        // The phone row is hidden only when no number is available. Name and email rows are also
        // hidden when their text is empty.
        binding.menuProfilePhoneNumber.visibility = if(phone != null) View.VISIBLE else View.GONE
        binding.menuProfileEmail.text = email
        binding.menuProfileEmail.visibility = if(email.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Setting the listener on every call replaces the previous one, so repeated calls never
        // stack navigations.
        binding.menuProfileEdit.setOnClickListener {
            transitionToFragment(MenuProfileEditFragment())
        }
        val menuItems = arrayListOf(
            MenuSimpleItem(MenuType.LEGAL, title = resources.getString(R.string.profile_settings_legal)),
            MenuSimpleItem(MenuType.NOTIFICATIONS, title = resources.getString(R.string.profile_settings_notifications)),
            MenuSimpleItem(MenuType.TAXI_CARD, title = resources.getString(R.string.profile_settings_taxicard))
        )
        // Delete account and sign out are added for a null user as well as for a non-empty user.
        // Sign out is drawn in the red text colour.
        if(userEntity == null || !userEntity.isEmptyUser) {
            menuItems.add(MenuSimpleItem(MenuType.DELETE_ACCOUNT, title = resources.getString(R.string.profile_settings_delete_account)))
            menuItems.add(MenuSimpleItem(MenuType.SIGN_OUT, title = resources.getString(R.string.profile_settings_signout), textColor = R.color.red_blood))
        }
        // Replaces the whole list on every call, so the rows always match the latest user passed
        // in.
        adapter.updateItems(menuItems)
    }

    override fun setVersionState(viewState: ViewState) {
        // The ViewState applies its own state to the version row view.
        viewState.decorate(binding.menuProfileItemVersion)
    }

    override fun navigateToBusiness(url: String) {
        val title = getString(R.string.enterprise_account_request_title)
        transitionToFragment(MenuWebFragment.newInstance(title, url))
    }

    override fun navigateToTravelTerms(url: String) {
        val title = getString(R.string.about_travel_terms_and_condition)
        transitionToFragment(MenuWebFragment.newInstance(title, url))
    }

    override fun navigateToLegal() {
        transitionToFragment(MenuLegalFragment())
    }

    override fun navigateToNotification() {
        transitionToFragment(MenuProfileNotificationFragment())
    }

    override fun showAddCampaignCodeDialog() {
        transitionToFragment(MenuProfileAddTaxiCardFragment())
    }

    // The title and description are read from the discount and passed to the taxi card screen
    // together with the campaign flag.
    override fun navigateTaxiCard(discount: Discount, campaignsEnabled: Boolean) {
        val title = discount.name
        val description = discount.description
        transitionToFragment(MenuProfileTaxiCardFragment.newInstance(title, description, campaignsEnabled))
    }

    override fun showSignoutDialog() {
        // Shown on childFragmentManager with no tag. The dialog therefore goes through the attach
        // listener registered in onAttach.
        SignOutDialog().show(childFragmentManager, null)
    }

    override fun navigateToLogoutAddEmail() {
        startActivity(LogoutActivity.createIntent(requireContext()))
    }

    override fun navigateToUserAgreement(url: String) {
        val title = getString(R.string.about_end_user_agreement)
        transitionToFragment(MenuWebFragment.newInstance(title, url))
    }

    override fun navigateToDeleteAccount() {
        transitionToFragment(MenuDeleteAccountFragment())
    }

    override fun saveToClipboard(version: String) {
        // Must be called while the fragment is attached. If context is null, the cast to
        // ClipboardManager fails.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, version))
    }

    override fun showSnack(text: String) {
        // requireView throws if the fragment has no view at this point.
        Snackbar.make(requireView(), text, Snackbar.LENGTH_LONG).show()
    }

    override fun showDeleteAccountCancellationTripsInfoDialog() {
        // Also shown on childFragmentManager with no tag, like the sign-out dialog.
        DeleteAccountCancellationTripsInfoDialog().show(childFragmentManager, null)
    }

}
