/*
 * Shows the push notification settings screen and keeps it in step with the system settings. On
 * each resume it checks whether the general notification channel is enabled. If it is, the screen
 * shows the push switch, which starts from presenter.wantPushNotification and reports toggles to
 * presenter.pushCheckChanged. If it is not, the screen shows a container that opens the matching
 * system settings page. Top bar transition callbacks are passed straight to the presenter, and the
 * view binding exists only between onCreateView and onDestroyView.
 */
package com.landavik.menu.profile

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.databinding.MenuNotificationsFragmentBinding
import com.landavik.pushnotifications.NotificationChannelsHelper.NotificationChannels
import com.landavik.pushnotifications.NotificationChannelsHelper.isNotificationChannelEnabled
import com.landavik.pushnotifications.NotificationChannelsHelper.isNotificationsEnabled

class MenuProfileNotificationFragment : BaseFragment(), MenuNotificationPresenter.View, TopBarDelegate by TopBarDelegateImpl(
    TopBarViewState(
        navigationType = TopBarNavigationType.BACK,
        style = TopBarStyle.BlackAndWhite,
    )
),
    TopBarTransitionListener {

    private val presenter by mvpPresenterViewModel<MenuNotificationPresenter>(this)
    private var _binding: MenuNotificationsFragmentBinding? = null
    /**
     * Non-null accessor that throws if used while _binding is null, that is, before onCreateView
     * or after onDestroyView.
     */
    private val binding: MenuNotificationsFragmentBinding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = MenuNotificationsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the destroyed view hierarchy, so any binding access
        // after this point throws.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        val channelGeneral = NotificationChannels.GENERAL
        // This is read on every resume, so coming back from system settings refreshes which
        // container is visible.
        val isChannelEnabled = isNotificationChannelEnabled(requireContext(), channelGeneral.channelId)
        displayNotificationStatus(presenter.wantPushNotification)
        // Exactly one container is visible: an enabled channel shows pushContainer, a disabled one
        // shows openSettingsContainer.
        binding.openSettingsContainer.isGone = isChannelEnabled
        binding.pushContainer.isGone = !isChannelEnabled
        binding.openSettingsContainer.setOnClickListener {
            // Marks push as wanted with the presenter before the user is sent off to the system
            // settings.
            presenter.pushCheckChanged(true)
            // If the whole app's notifications are off, the app page opens; otherwise, on O and
            // above with the channel off (as captured at resume), the channel page opens; anything
            // else falls back to the app page.
            if (!isNotificationsEnabled(requireContext())){
                openNotificationSettings()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isChannelEnabled) {
                openChannelSettings(channelGeneral.channelId)
            } else {
                openNotificationSettings()
            }
        }
    }

    private fun openNotificationSettings() {
        // ACTION_APP_NOTIFICATION_SETTINGS exists from API 26, so older versions open the app
        // details page through a package: URI instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
            }
            startActivity(intent)
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:${requireActivity().packageName}")
            }
            startActivity(intent)
        }
    }

    // Opens the channel's page in the Android settings
    private fun openChannelSettings(channelId: String) {
        // ACTION_CHANNEL_NOTIFICATION_SETTINGS needs API 26, and the only caller checks that
        // first.
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().packageName)
            putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        }
        startActivity(intent)
    }

    // TopBar transition callbacks
    override fun onTransitionStarted() = presenter.onTransitionStarted()

    override fun onTransitionEnded(viewDestroyed: Boolean) = presenter.onTransitionEnded(viewDestroyed)

    // Presenter view
    override fun displayNotificationStatus(isEnabled: Boolean) {
        // The listener is detached while isChecked is set, so this programmatic update does not
        // call pushCheckChanged, and is then reattached for user toggles.
        binding.pushSwitch.setOnCheckedChangeListener(null)
        binding.pushSwitch.isChecked = isEnabled
        binding.pushSwitch.setOnCheckedChangeListener { _, isChecked ->
            presenter.pushCheckChanged(isChecked)
        }
    }
}
