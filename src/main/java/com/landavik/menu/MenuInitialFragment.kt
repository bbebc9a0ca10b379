/*
 * Shows the menu's first screen and forwards every tap to MenuInitialPresenter, which drives the
 * screen back through the View methods: row states, navigation, dialogs and the loader. The
 * presenter subscribes to user info once, in onCreate. The binding exists only between
 * onCreateView and onDestroyView, so presenter calls that touch rows must arrive while the view
 * exists. Dialogs are shown in childFragmentManager with no tag. Those restored after recreation
 * are wired to the presenter again when they reattach, so their results always reach the
 * presenter. Top bar transition events are passed to the presenter unchanged.
 */
package com.landavik.menu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.landavik.api.entity.Discount
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.ViewState
import com.landavik.content.dialog.BaseDialogFragment
import com.landavik.databinding.MenuInitialFragmentBinding
import com.landavik.discount.ActiveDiscountDialog
import com.landavik.discount.AddCampaignCodeDialog
import com.landavik.loader.LoaderViewManager
import com.landavik.menu.MenuInitialPresenter.View.NavigationTarget
import com.landavik.menu.favorites.MenuFavoritesFragment
import com.landavik.menu.help.MenuHelpFragment
import com.landavik.menu.logout.LogoutActivity
import com.landavik.menu.payments.MenuPaymentsFragment
import com.landavik.menu.profile.MenuProfileEditFragment
import com.landavik.menu.profile.MenuProfileFragment
import com.landavik.menu.trips.MenuTripsFragment
import com.landavik.start.StartActivity
import com.landavik.user.UserEntity
import com.landavik.user.profile.UserActionsDialog

/**
 * The menu's first screen: the signed-in user (or the login button), the rows leading to the
 * other menu screens and the settings button.
 */
class MenuInitialFragment : BaseFragment(), MenuInitialPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(),
    TopBarTransitionListener {

    /**
     * Obtained through mvpPresenters with this fragment as its view; the presenter answers through
     * the View overrides below rather than through return values.
     */
    private val presenter: MenuInitialPresenter by mvpPresenters { this }
    private var _binding: MenuInitialFragmentBinding? = null
    /**
     * Throws a NullPointerException when read before onCreateView or after onDestroyView, which
     * includes any set*State or showProfileInfoDialog call outside the view's lifetime.
     */
    private val binding: MenuInitialFragmentBinding get() = _binding!!

    override fun onFragmentAttachedToChildFragmentManager(fragment: Fragment) {
        // Dialogs restored after recreation reach the presenter again, as new ones do.
        BaseDialogFragment.attachCallbacks(fragment, presenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once per presenter lifetime: the presenter keeps the subscription until it is cleared.
        presenter.subscribeOnUserInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MenuInitialFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Each row only reports the tap; which screen or dialog follows is decided by the presenter,
     * which then calls navigateTo or a show method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            menuInitialItemHistory.setOnClickListener { presenter.historyClicked() }
            menuInitialItemPayment.setOnClickListener { presenter.paymentClicked() }
            menuInitialItemFavorite.setOnClickListener { presenter.favoriteClicked() }
            menuInitialItemHelp.setOnClickListener { presenter.helpClicked() }
            menuSettingsButton.setOnClickListener { presenter.aboutClicked() }
            menuInitialLoginButton.setOnClickListener { presenter.loginClicked() }
            menuInitialProfile.setOnClickListener { presenter.profileClicked() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment instance
        // lives on in the back stack.
        _binding = null
    }

    /**
     * Both transition callbacks are forwarded so the presenter knows when a top bar transition is
     * running.
     */
    override fun onTransitionStarted() {
        presenter.onTransitionStarted()
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        presenter.onTransitionEnded(viewDestroyed)
    }

    override fun setHistoryState(viewState: ViewState) {
        viewState.decorate(binding.menuInitialItemHistory)
    }

    override fun setPaymentState(viewState: ViewState) {
        viewState.decorate(binding.menuInitialItemPayment)
    }

    override fun setFavoriteState(viewState: ViewState) {
        viewState.decorate(binding.menuInitialItemFavorite)
    }

    override fun setHelpState(viewState: ViewState) {
        viewState.decorate(binding.menuInitialItemHelp)
    }

    /**
     * Login and profile states may be null; a null leaves the view exactly as it was, unlike the
     * four row setters, which always decorate.
     */
    override fun setLoginState(viewState: ViewState?) {
        viewState?.decorate(binding.menuInitialLoginButton)
    }

    override fun setProfileState(viewState: ViewState?) {
        viewState?.decorate(binding.menuInitialProfile)
    }

    /**
     * The when covers every NavigationTarget, so a new target will not compile until it is mapped
     * here; About, sent by the settings button, opens MenuProfileFragment.
     */
    override fun navigateTo(target: NavigationTarget) {
        transitionToFragment(
            when (target) {
                NavigationTarget.History -> MenuTripsFragment()
                NavigationTarget.Payment -> MenuPaymentsFragment()
                NavigationTarget.Favorite -> MenuFavoritesFragment()
                NavigationTarget.Help -> MenuHelpFragment()
                NavigationTarget.About -> MenuProfileFragment()
            }
        )
    }

    /**
     * Always opens StartActivity on its REGISTER screen; the flags are added only when
     * clearBackStack is true.
     */
    override fun navigateToRegisterFlow(clearBackStack: Boolean) {
        val intent = StartActivity.intentBuilder()
            .setStartScreen(StartActivity.StartScreen.REGISTER)
            .build(requireContext())
        if (clearBackStack) {
            // After a sign-out no screen of the signed-out user stays behind.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
    }

    override fun navigateToLogoutFlow() {
        startActivity(LogoutActivity.createIntent(requireContext()))
    }

    override fun showEditProfileDialog() {
        transitionToFragment(MenuProfileEditFragment())
    }

    /**
     * The dialog's answers return through the callbacks attached in
     * onFragmentAttachedToChildFragmentManager, not through a return value.
     */
    override fun showDiscountDialog(discount: Discount, campaignEnabled: Boolean) {
        ActiveDiscountDialog.newInstance(discount, campaignEnabled).show(childFragmentManager, null)
    }

    override fun showAddCampaignCodeDialog() {
        AddCampaignCodeDialog.newInstance().show(childFragmentManager, null)
    }

    override fun showProfileInfoDialog(user: UserEntity, showDiscountUserAction: Boolean) {
        // The dialog title is the text the profile row shows at this moment, so this must run
        // while the binding exists.
        UserActionsDialog.newInstance(binding.menuInitialProfile.text.toString(), showDiscountUserAction)
            .show(childFragmentManager, null)
    }

    override fun showLoader(show: Boolean) {
        // Showing anchors the loader to this fragment's root view, while hiding takes no view.
        if (show) LoaderViewManager.show(view) else LoaderViewManager.hide()
    }
}
