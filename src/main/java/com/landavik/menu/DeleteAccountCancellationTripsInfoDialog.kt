/*
 * Shows an informational bottom-sheet style dialog whose single button sends the user to the trips
 * screen through the hosting MenuActivity. The view binding lives from onCreateCustomView until
 * onDestroyView, and the click listener is attached in onResume, so the button only works while
 * the dialog is resumed.
 */
package com.landavik.menu

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.landavik.R
import com.landavik.databinding.DialogDeleteAccountCancellationInfoBinding
import com.landavik.di.InjectableFragment
import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.menu.trips.MenuTripsFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

class DeleteAccountCancellationTripsInfoDialog : StandardNewDialogFragment(), InjectableFragment {

    companion object {
        @JvmStatic
        fun newInstance() = DeleteAccountCancellationTripsInfoDialog()

        val DIALOG_TAG: String = DeleteAccountCancellationTripsInfoDialog::class.java.name
    }

    private var _binding: DialogDeleteAccountCancellationInfoBinding? = null

    /**
     * The cast runs on every access, so hosting this dialog in any activity other than
     * MenuActivity throws ClassCastException when the trips button is tapped.
     */
    private val menuActivity: MenuActivity
        get() = activity as MenuActivity

    /**
     * Throws NullPointerException if read before onCreateCustomView or after onDestroyView.
     */
    private val binding
        get() = _binding!!

    override fun getDialogTag(): String = javaClass.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    override fun onCreateCustomView(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = DialogDeleteAccountCancellationInfoBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        setDialogTitle("")
        hideLine()

        // Runs on every resume, and setting the listener replaces the previous one, so repeated
        // resumes add no duplicate handlers.
        binding.openTripsButton.setOnClickListener { onClickOpenTrips() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onClickOpenTrips() {
        menuActivity.hideCurtainAndNavigateToFragment(MenuTripsFragment())
    }

    override fun cancel() {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = object: Dialog(requireActivity(), R.style.DialogTheme) {
    }.apply {
        setOnShowListener {
            // Expands the sheet once the dialog is shown, in addition to the attempt made in
            // onCreate.
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun attachCallback(callback: Any): Boolean = true

    override fun onButtonClicked(view: View, index: Int) {
        // Ignore
    }
}
