/*
 * Information dialog for vouchers whose only wired action is the FAQ link, which is forwarded to a
 * MenuVoucherDialog.Delegate. The delegate comes from attachCallback and must be accepted before
 * the link is tapped. If it was not, the lateinit field throws on click.
 */
package com.landavik.menu.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.databinding.FragmentVoucherInformationBinding

class MenuPaymentsVoucherInformationDialog : StandardNewDialogFragment() {

    private lateinit var delegate: MenuVoucherDialog.Delegate

    companion object {

        fun newInstance(): MenuPaymentsVoucherInformationDialog {
            return MenuPaymentsVoucherInformationDialog()
        }
    }

    /**
     * Returns true only when the callback implements the delegate interface; false reports that it
     * was not taken.
     */
    override fun attachCallback(callback: Any): Boolean {
        return if (callback is MenuVoucherDialog.Delegate) {
            delegate = callback
            true
        } else {
            false
        }
    }

    private var _binding: FragmentVoucherInformationBinding? = null
    /**
     * Throws if used while _binding is null; it is only assigned in onCreateCustomView.
     */
    private val binding get() = _binding!!

    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentVoucherInformationBinding.inflate(inflater, parent, false)
        hideLine()
        binding.voucherInfoFaq.setOnClickListener { delegate.navigateToVoucherFaq() }

        return binding.root
    }
}
