/*
 * Asks the user to confirm account deletion and, on confirmation, sends a delete request through
 * the injected API client. While the request runs, showLoader disables both buttons and swaps the
 * delete label for a progress indicator, and doFinally restores them on success or failure.
 * Success opens the pending-deletion activity, while failure shows an error Snackbar and closes
 * the dialog. The request's Disposable is held so onDestroyView can drop it before the binding is
 * cleared.
 */
package com.landavik.menu

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.landavik.R
import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.databinding.DialogDeleteAccountBinding
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import com.landavik.network.CoreApiClientInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject

class DeleteAccountDialog : StandardNewDialogFragment(), InjectableFragment {

    companion object {
        @JvmStatic
        fun newInstance() = DeleteAccountDialog()

        val DIALOG_TAG: String = DeleteAccountDialog::class.java.name
    }

    /**
     * Filled by fragmentInjector.inject in onInject, and it must be set before the delete button
     * is tapped.
     */
    @Inject lateinit var coreApiClientInterface: CoreApiClientInterface

    private var _binding: DialogDeleteAccountBinding? = null

    private val binding
        get() = _binding!!

    /**
     * Starts already disposed, so the dispose call in onDestroyView is a no-op when no request was
     * ever made.
     */
    private var deleteUserDisposable: Disposable = Disposables.disposed()

    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)

        fragmentInjector.inject(this)
    }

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
        _binding = DialogDeleteAccountBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        setDialogTitle("")
        hideLine()

        binding.deleteButton.setOnClickListener { onClickDelete() }
        binding.cancelButton.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A pending delete request is dropped with the view, so its result touches no cleared
        // binding.
        deleteUserDisposable.dispose()
        // Cleared only after disposing, because disposal runs the doFinally step, which calls
        // showLoader and needs the binding.
        _binding = null
    }

    private fun onClickDelete() {
        AnalyticsManager.track(AnalyticsKey.DELETE_ACCOUNT_CONFIRM)

        // Disabling both buttons here keeps a second tap from starting another request while one
        // is pending.
        showLoader(true)
        deleteUserDisposable = coreApiClientInterface.deleteUser()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { showLoader(false) } // Do finally so we run it on error or not    
                .subscribe(
                        {
                            navigateToDeletionInProgressFlow()
                        }, ::onDeleteAccountFailure
                )
    }

    override fun onCancel() {}

    override fun onDismiss() {}

    private fun onDeleteAccountFailure(th: Throwable) {
        // The Snackbar is attached to the activity's content view, so it stays visible after the
        // dialog is dismissed on the next line.
        Snackbar.make(requireActivity().findViewById(android.R.id.content), getString(R.string.error_api_other), Snackbar.LENGTH_SHORT).show()
        dismiss()
    }

    private fun showLoader(show: Boolean) {
        binding.deleteButton.isEnabled = !show
        binding.cancelButton.isEnabled = !show

        binding.deleteButtonProgress.visibility = if (show) View.VISIBLE else View.GONE

        if (show) {
            // The label is blanked so that only the progress view shows on the button while
            // loading.
            binding.deleteButton.text = ""
        } else {
            binding.deleteButton.setText(R.string.delete_account_modal_button_delete)
        }
    }

    private fun navigateToDeletionInProgressFlow() {
        val intent = DeleteAccountInPendingActivity.createIntent(requireContext())
        // This path does not call dismiss, unlike the failure path.
        startActivity(intent)
    }

    override fun cancel() {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = object: Dialog(requireActivity(), R.style.DialogTheme) {
    }.apply {
        setOnShowListener {
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Accepts any callback and reports success without storing it.
     */
    override fun attachCallback(callback: Any): Boolean = true

    override fun onButtonClicked(view: View, index: Int) {
        // Ignore
    }
}
