/*
 * Shows a user's profile as a list of rows and opens a separate edit screen for each editable
 * field. A user arrives through setProfileUser, which rebuilds the whole row list and hands it to
 * the adapter. A tap on a row is sent to the presenter by its menu type. The navigate methods of
 * the View interface each open the matching fragment. Top bar transition callbacks go to the
 * presenter unchanged. The adapter is only created in onViewCreated, so setProfileUser needs the
 * view to exist first.
 */
package com.landavik.menu.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarNavigationType
import com.landavik.arch.TopBarStyle
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.TopBarViewState
import com.landavik.content.booking.dialog.PhoneNumbersHelper
import com.landavik.databinding.MenuProfileEditFragmentBinding
import com.landavik.menu.MenuAdapter
import com.landavik.menu.MenuSimpleItem
import com.landavik.menu.MenuType
import com.landavik.user.UserEntity
import com.landavik.util.addDividerDecor

class MenuProfileEditFragment :
    BaseFragment(),
    MenuProfileEditPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(
        TopBarViewState(
            navigationType = TopBarNavigationType.BACK,
            style = TopBarStyle.BlackAndWhite
        )
    ),
    TopBarTransitionListener {

    private val presenter: MenuProfileEditPresenter by mvpPresenters { this }

    private var _binding: MenuProfileEditFragmentBinding? = null
    /**
     * Non-null access to the view binding. It throws if it is read before onCreateView has set
     * _binding.
     */
    private val binding get() = _binding!!

    /**
     * Set in onViewCreated. If setProfileUser runs before that, reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: MenuAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = MenuProfileEditFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.menuProfileRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.menuProfileRecyclerView.addDividerDecor(R.drawable.divider_very_light_grey)

        // Starts with no rows. setProfileUser fills them later through updateItems.
        adapter = MenuAdapter(
            mutableListOf(),
            object : MenuAdapter.OnItemClickListener {
                override fun onItemClick(menuType: MenuType) {
                    // Only four menu types reach the presenter. PROFILE_EDIT_NOOP, used for a set
                    // email, and any other type fall to else and do nothing, so a set email can't
                    // be tapped to edit.
                    when (menuType) {
                        MenuType.PROFILE_EDIT_NAME -> {
                            presenter.editNameClicked()
                        }
                        MenuType.PROFILE_EDIT_PHONE -> {
                            presenter.editPhoneClicked()
                        }
                        MenuType.PROFILE_EDIT_EMAIL -> {
                            presenter.addEmailClicked()
                        }
                        MenuType.PROFILE_EDIT_PASSWORD -> {
                            presenter.editPasswordClicked()
                        }
                        else -> {}
                    }
                }
            }
        )

        binding.menuProfileRecyclerView.adapter = adapter
    }

    override fun onTransitionStarted() {
        presenter.onTransitionStarted()
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        presenter.onTransitionEnded(viewDestroyed)
    }

    /**
     * Builds the rows in a fixed order: email, name, phone, then password if there is one. With a
     * null user, email and phone are empty, so both show "add" rows, the name title is empty and
     * there is no password row. A user with an email and no phone gets four rows: locked email,
     * name, "add phone" and password.
     */
    override fun setProfileUser(userEntity: UserEntity?) {
        val email = userEntity?.emailAddress
        val name = userEntity?.fullName
        val phone = PhoneNumbersHelper.formatPhoneNumberAsString(userEntity?.availablePhoneNumber)
        val items = mutableListOf<MenuSimpleItem>()

        // An empty email gives a blue "add email" row that calls addEmailClicked. A set email is
        // shown grey, with a lock icon and the NOOP type, so it is read-only.
        items += if (email.isNullOrEmpty()) {
            MenuSimpleItem(
                menuType = MenuType.PROFILE_EDIT_EMAIL,
                title = resources.getString(R.string.profile_add_email),
                hint = resources.getString(R.string.generic_email),
                textColor = R.color.true_blue,
            )
        } else {
            MenuSimpleItem(
                menuType = MenuType.PROFILE_EDIT_NOOP,
                title = email,
                hint = resources.getString(R.string.generic_email),
                textColor = R.color.brownish_grey,
                textDrawableEnd = R.drawable.ic_lock_small_gray
            )
        }

        // The name row is always present. A null name shows an empty title, and only the hint
        // labels it.
        items += MenuSimpleItem(
            menuType = MenuType.PROFILE_EDIT_NAME,
            title = name.orEmpty(),
            hint = resources.getString(R.string.generic_name)
        )

        // Both branches use PROFILE_EDIT_PHONE, so a tap opens the phone editor whether or not a
        // number exists. Only the title and the text color differ.
        items += if (phone.isNullOrEmpty()) {
            MenuSimpleItem(
                menuType = MenuType.PROFILE_EDIT_PHONE,
                title = resources.getString(R.string.profile_add_phone),
                hint = resources.getString(R.string.generic_phone_number),
                textColor = R.color.true_blue
            )
        } else {
            MenuSimpleItem(
                menuType = MenuType.PROFILE_EDIT_PHONE,
                title = phone,
                hint = resources.getString(R.string.generic_phone_number),
            )
        }

        // The password item is only offered when an email address is set
        if (!email.isNullOrEmpty()) {
            items += MenuSimpleItem(
                menuType = MenuType.PROFILE_EDIT_PASSWORD,
                title = resources.getString(R.string.change_password_dialog_title)
            )
        }

        // Replaces the adapter's contents with the full list on every call.
        adapter.updateItems(items)
    }

    /**
     * Each navigate method creates a new fragment instance and moves to it.
     */
    override fun navigateEditName() {
        transitionToFragment(MenuProfileEditNameFragment())
    }

    override fun navigateEditPhone() {
        transitionToFragment(MenuProfileEditPhoneFragment())
    }

    override fun navigateAddEmail() {
        transitionToFragment(MenuProfileAddEmailFragment())
    }

    override fun navigateEditPassword() {
        transitionToFragment(MenuProfileEditPasswordFragment())
    }
}
