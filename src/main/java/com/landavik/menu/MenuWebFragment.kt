/*
 * Shows one web page in a fragment, with the top bar title and the page address read from the
 * arguments that newInstance writes. onCreate builds the top bar state from the title.
 * onViewCreated either shows the empty view and reports a bad state, or attaches the client and
 * loads the address. The client keeps links containing the start address inside the web view and
 * hands mailto, tel and http links to other apps.
 */
package com.landavik.menu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.landavik.arch.BaseFragment
import com.landavik.arch.StringResolver
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarViewState
import com.landavik.databinding.MenuWebFragmentBinding
import com.landavik.util.CrashUtil
import com.landavik.util.showIf

class MenuWebFragment :
    BaseFragment(),
    TopBarDelegate by TopBarDelegateImpl() {

    private var _binding: MenuWebFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing title argument makes argTitle return an empty string, so the top bar still
        // gets a text resolver.
        topBarViewState = TopBarViewState(
            style = TopBarStyle.BlackAndWhite,
            titleResolver = StringResolver.Text(argTitle)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MenuWebFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // Exactly one of the two views is shown: the placeholder when argUrl is empty, the web
            // view otherwise.
            menuWebEmpty.showIf(argUrl.isEmpty())
            menuWebView.showIf(argUrl.isNotEmpty())

            if (argUrl.isEmpty()) {
                CrashUtil.reportBadStateOrCrash("Empty url not allowed")
            } else {
                // The client is attached before loadUrl, so links tapped on the first page already
                // go through its rules.
                menuWebView.webViewClient = client
                menuWebView.settings.javaScriptEnabled = true
                menuWebView.loadUrl(argUrl)
            }
        }
    }

    private val client = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            val url = request.url.toString()

            return when {
                // Returning false lets the web view load the page itself; any address whose text
                // contains argUrl, such as argUrl followed by a path, stays in place.
                url.contains(argUrl) -> false

                // Matched on the exact scheme string; returning true tells the web view the intent
                // took over, so it does not load the link.
                listOf("mailto", "tel", "http").contains(request.url.scheme) -> {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = request.url
                    startActivity(intent)
                    true
                }

                else -> super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    /**
     * Both getters read the arguments on every access and fall back to an empty string when the
     * bundle or the key is missing.
     */
    private val argTitle get() = arguments?.getString(ARG_MENU_WEB_TITLE) ?: ""
    private val argUrl get() = arguments?.getString(ARG_MENU_WEB_URL) ?: ""

    companion object {
        private const val ARG_MENU_WEB_URL = "ARG_MENU_WEB_URL"
        private const val ARG_MENU_WEB_TITLE = "ARG_MENU_WEB_TITLE"

        /**
         * Instantiates a new Menu web fragment.
         *
         * @param title the title that will be displayed in the top bar
         * @param url   the url address that will display in a web view
         * @return the menu web fragment
         */
        fun newInstance(title: String, url: String) = MenuWebFragment().apply {
            // The keys match those read by argTitle and argUrl, and the values outlive fragment
            // recreation because they sit in the arguments bundle.
            arguments = Bundle().apply {
                putString(ARG_MENU_WEB_TITLE, title)
                putString(ARG_MENU_WEB_URL, url)
            }
        }
    }
}
