/*
 * A dialog fragment in which the user types a code; onAddClicked checks it and sends it through
 * the injected DiscountUseCase. The result comes back on the main thread: success dismisses the
 * dialog and calls the Delegate, and failure restores the button and maps the exception to a
 * message under the field. The binding and the pending request live only while the view does, and
 * onDestroyView drops both.
 */
package com.landavik.discount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.landavik.R
import com.landavik.api.entity.Discount
import com.landavik.arch.ViewState
import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.databinding.MenuAddTaxiCardFragmentBinding
import com.landavik.di.FragmentInjector
import com.landavik.discount.usecase.DiscountUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject

/**
 * The user types a campaign code, which the back end activates. The activated discount goes to
 * the Delegate and the sheet closes; a refused code is shown under the field.
 */
class AddCampaignCodeDialog : StandardNewDialogFragment() {

    interface Delegate {
        fun onDiscountActivated(discount: Discount)
    }

    /**
     * This field is filled by onInject and read only in onAddClicked, so injection must have run
     * before the add button can be tapped.
     */
    @Inject
    lateinit var discountUseCase: DiscountUseCase

    /**
     * The delegate is set through attachCallback. It is not saved with the fragment, so after
     * recreation it is null until the host attaches it again.
     */
    private var delegate: Delegate? = null
    private var _binding: MenuAddTaxiCardFragmentBinding? = null
    /**
     * This is valid only between onCreateCustomView and onDestroyView; outside that window the !!
     * throws.
     */
    private val binding get() = _binding!!

    /**
     * Also the in-flight guard: a code is sent only while no activation is pending.
     */
    private var disposable: Disposable = Disposables.disposed()

    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)
        fragmentInjector.inject(this)
    }

    /**
     * A callback of any type other than Delegate is refused (false is returned) and leaves the
     * current delegate as it was.
     */
    override fun attachCallback(callback: Any): Boolean {
        (callback as? Delegate)?.let { delegate = it }
        return callback is Delegate
    }

    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        setDialogTitle("")
        // The taxi-card layout is reused here, and only its title is changed to the campaign-code
        // text.
        _binding = MenuAddTaxiCardFragmentBinding.inflate(inflater, parent, false)
        binding.title.setText(R.string.start_add_campaign_code)
        binding.addButton.setOnClickListener { onAddClicked() }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing a pending activation means its callbacks never run, so they cannot touch the
        // binding released on the next line.
        disposable.dispose()
        _binding = null
    }

    private fun onAddClicked() {
        // Null text becomes an empty string, and trim makes a code made only of spaces count as
        // empty.
        val code = binding.codeEditText.text?.toString()?.trim().orEmpty()
        // The empty check comes before the in-flight guard, so a blank field shows the required
        // error even while a request is pending.
        if (code.isEmpty()) {
            binding.codeInputLayout.error = getString(R.string.required)
            return
        }
        // A second tap while the request is pending returns here, so only one code is sent at a
        // time. Once the Single ends, its subscription reports itself disposed, and the next tap
        // may send again.
        if (!disposable.isDisposed) return
        // The error from an earlier attempt is cleared before the new request is sent.
        binding.codeInputLayout.error = null
        // The button shows progress until the request ends.
        ViewState.Progress.decorate(binding.addButton, binding.addButtonProgress)
        disposable = discountUseCase.activateDiscount(code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ discount ->
                dismiss()
                // The delegate is called after dismiss; without a delegate, the discount is
                // dropped.
                delegate?.onDiscountActivated(discount)
            }, { error ->
                ViewState.Default.Res(R.string.add_button).decorate(binding.addButton, binding.addButtonProgress)
                // The two campaign exceptions come from the 404 and 406 mapping in
                // DiscountUseCaseImpl. Every other failure, network errors included, gets the
                // generic API message.
                binding.codeInputLayout.error = getString(
                    when (error) {
                        is InvalidCampaignCodeException -> R.string.error_code_invalid
                        is NotEligibleForCampaignException -> R.string.error_code_not_eligible
                        else -> R.string.error_api_other
                    }
                )
            })
    }

    companion object {
        fun newInstance() = AddCampaignCodeDialog()

        /**
         * A fragment that is not an AddCampaignCodeDialog is ignored.
         */
        fun attachCallbacks(fragment: Fragment, callback: Any) {
            (fragment as? AddCampaignCodeDialog)?.attachCallback(callback)
        }
    }
}
