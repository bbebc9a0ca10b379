/*
 * Screen where the user types a campaign code and submits it to add a taxi card. The add button
 * runs a local empty check and then passes the trimmed code to the presenter. The presenter's
 * answers come back through the View callbacks: showLoader and hideLoader toggle the busy state,
 * onDiscountActivated moves to the taxi card screen, and onSubmitError shows the failure. The
 * binding exists only between onCreateView and onDestroyView. Screen transition events are
 * forwarded to the presenter.
 */
package com.landavik.menu.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.landavik.R
import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.api.entity.Discount
import com.landavik.arch.BackPressedHandler
import com.landavik.arch.BaseFragment
import com.landavik.arch.FragmentTransition
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarManager
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.arch.ViewState
import com.landavik.databinding.MenuAddTaxiCardFragmentBinding
import com.landavik.discount.InvalidCampaignCodeException
import com.landavik.discount.NotEligibleForCampaignException
import com.landavik.util.KeyboardUtil

class MenuProfileAddTaxiCardFragment : BaseFragment(), TaxiCardPresenter.View, BackPressedHandler, TopBarDelegate by TopBarDelegateImpl(
	TopBarViewState(
		navigationType = TopBarNavigationType.BACK,
		style = TopBarStyle.BlackAndWhite,
	)
), TopBarTransitionListener {

	/**
	 * Set in onCreateView and cleared in onDestroyView, so the fragment holds no reference to a
	 * destroyed view hierarchy.
	 */
	private var _binding: MenuAddTaxiCardFragmentBinding? = null

	private val presenter by mvpPresenter<TaxiCardPresenter, TaxiCardPresenter.View>()

	/**
	 * Throws if read outside that window, for example from a callback that arrives after
	 * onDestroyView.
	 */
	private val binding get() = _binding!!

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = MenuAddTaxiCardFragmentBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun handleBackPressed(): Boolean {
		return tryPopToFragment(MenuProfileFragment())
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.addButton.setOnClickListener { onButtonClicked() }
	}

	fun onButtonClicked() {
		// Trims every character up to and including space, so "  AB12 \n" becomes "AB12". Input of
		// only blanks, or null text, becomes "" and gets the required error instead of a request.
		val code = binding.codeEditText.text?.toString()?.trim { it <= ' ' } ?: ""
		if (code.isEmpty()) {
			binding.codeInputLayout.error = getString(R.string.required)
		} else {
			// Clears any message left over from an earlier failed attempt before the new request
			// starts.
			binding.codeInputLayout.error = null
			presenter.onAddClicked(code)
		}
	}

	override fun onTransitionStarted() {
		presenter.onTransitionStarted()
	}

	override fun onTransitionEnded(viewDestroyed: Boolean) {
		presenter.onTransitionEnded(viewDestroyed)
		// The binding is gone once the view is destroyed, so focusing the field or showing the
		// keyboard here would throw.
		if (viewDestroyed) return

		with(binding) {
			codeEditText.requestFocus()
			KeyboardUtil.showKeyboard(codeEditText)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	override fun showLoader() {
		with(binding) {
			// The field is disabled while the request runs, so the code cannot be edited during a
			// submit; hideLoader restores it.
			ViewState.Progress.decorate(addButton, addButtonProgress)
			codeInputLayout.isEnabled = false
		}
	}

	override fun hideLoader() {
		with(binding) {
			ViewState.Default.Res(R.string.add_button).decorate(addButton, addButtonProgress)
			codeInputLayout.isEnabled = true
		}
	}

	override fun onDiscountActivated(discount: Discount, campaignsEnabled: Boolean) {
		AnalyticsManager.track(AnalyticsKey.CAMPAIGN_ADD)
		// Code was accepted. Transition to the taxi card screen.
		transitionToFragment(MenuProfileTaxiCardFragment.newInstance(discount.name, discount.description, campaignsEnabled))
	}

	override fun onSubmitError(throwable: Throwable, code: String) {
		AnalyticsManager.track(AnalyticsKey.CAMPAIGN_ADD_FAIL)
		// The failure is tracked before branching. Known code errors appear under the field, and
		// any other error becomes a short toast.
		when (throwable) {
			// Result is invalid code error. Display error message to the user.
			is InvalidCampaignCodeException -> with(binding) {
				codeInputLayout.error = getString(R.string.error_code_invalid)
			}
			is NotEligibleForCampaignException -> with(binding) {
				codeInputLayout.error = getString(R.string.error_code_not_eligible)
			}
			else -> {
				Toast.makeText(context, R.string.error_api_other, Toast.LENGTH_SHORT).show()
			}
		}
	}
}
