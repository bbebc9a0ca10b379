/*
 * Builds the Help menu screen from the client config: an FAQ row, a call row and an e-mail row,
 * each hidden when its config value is empty. The config is read once in onViewCreated, and the
 * click listeners capture that snapshot. The FAQ row opens an in-app web page through
 * transitionToFragment. Calling and e-mailing hand off to other apps through startExternal, which
 * turns a missing handler into a snackbar instead of a crash. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.landavik.menu.help

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.StringResolver
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarViewState
import com.landavik.booking.ClientConfigUseCase
import com.landavik.databinding.MenuHelpFragmentBinding
import com.landavik.di.FragmentInjector
import com.landavik.menu.MenuWebFragment
import com.landavik.util.SnackbarUtil
import com.landavik.util.setThrottledOnClickListener
import com.landavik.util.showIf
import javax.inject.Inject

/**
 * Help: the FAQ page, a call to the contact phone and an e-mail to the contact address, all taken
 * from the client config. A row whose value is not configured is hidden.
 */
class MenuHelpFragment :
    BaseFragment(),
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(
            navigationType = TopBarNavigationType.BACK,
            style = TopBarStyle.BlackAndWhite
        )
    ) {

    /**
     * Filled by fragmentInjector.inject in onInject, before the view is created where it is first
     * read.
     */
    @Inject
    lateinit var clientConfigUseCase: ClientConfigUseCase

    private var _binding: MenuHelpFragmentBinding? = null
    /**
     * Throws if used outside the view's lifetime; _binding is null before onCreateView and after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)
        fragmentInjector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topBarViewState = topBarViewState.copy(titleResolver = StringResolver.Text(getString(R.string.menu_help)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MenuHelpFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once per view creation; a config change takes effect only when the view is rebuilt.
        val clientConfig = clientConfigUseCase.requireClientConfig()
        with(binding) {
            menuHelpFAQ.showIf(clientConfig.faqUrl.isNotEmpty())
            menuHelpCall.showIf(clientConfig.contactPhone.isNotEmpty())
            menuHelpSendEmail.showIf(clientConfig.contactEmail.isNotEmpty())
            // The contact header depends only on phone and e-mail, so with both empty it hides
            // even when the FAQ row still shows.
            menuAboutItemContactHeader.showIf(clientConfig.contactPhone.isNotEmpty() || clientConfig.contactEmail.isNotEmpty())

            menuHelpFAQ.setThrottledOnClickListener {
                transitionToFragment(MenuWebFragment.newInstance(getString(R.string.help_faq), clientConfig.faqUrl))
            }
            menuHelpCall.setThrottledOnClickListener {
                // ACTION_DIAL only fills in the number in the dialer; the user still has to place
                // the call.
                startExternal(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + clientConfig.contactPhone)))
            }
            menuHelpSendEmail.setThrottledOnClickListener {
                // ACTION_SENDTO with a bare "mailto:" URI offers only e-mail apps.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                // EXTRA_EMAIL expects a String array of recipients, which is why the single
                // address is wrapped.
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(clientConfig.contactEmail))
                // The chooser lets the user pick a mail app each time; its title comes from
                // resources.
                startExternal(Intent.createChooser(intent, getString(R.string.intent_send_email_title)))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment lives
        // on.
        _binding = null
    }

    /**
     * Called only from click listeners, so the view and binding exist when the snackbar needs
     * binding.root.
     */
    private fun startExternal(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // An ActivityNotFoundException is thrown when no app handles the intent, for example a
            // device with no dialer.
            SnackbarUtil.showRequestFailed(binding.root)
        }
    }
}
