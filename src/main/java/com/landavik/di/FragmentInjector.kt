/*
 * Declares one members-injection method for each fragment or dialog type that has injected fields.
 * Dagger generates each method to fill that class's @Inject members from the component
 * implementing this interface. A fragment must therefore go through the overload for its own
 * class. An injectable fragment not listed here gets no injection until an overload is added.
 */
package com.landavik.di

import com.landavik.content.booking.dialog.BookingPriceDetailDialog
import com.landavik.content.booking.dialog.EditFavoriteDialog
import com.landavik.content.booking.dialog.TripDetailsDialog
import com.landavik.content.booking.dialog.TripEditConfirmationDialog
import com.landavik.content.booking.dialog.TripOptionsDialog
import com.landavik.menu.DeleteAccountDialog
import com.landavik.menu.SignOutDialog
import com.landavik.menu.help.MenuHelpFragment
import com.landavik.menu.favorites.MenuFavoritesFragment
import com.landavik.menu.payments.MenuPaymentsFragment
import com.landavik.menu.payments.MenuVoucherDialog
import com.landavik.menu.payments.PaymentRemovalDialog
import com.landavik.menu.profile.MenuProfileAddEmailFragment
import com.landavik.menu.profile.MenuProfileEditPasswordFragment
import com.landavik.menu.profile.MenuProfileEditPhoneFragment
import com.landavik.menu.trips.MenuMapDialog
import com.landavik.menu.trips.MenuTripDetailFragment
import com.landavik.menu.trips.MenuTripsFragment

/**
 * Members injection for fragments; implemented by the per-activity component.
 */
interface FragmentInjector {
    /**
     * Overloads resolve by the argument's static type. A fragment held in a supertype variable
     * gets only that supertype's members, or matches no overload at all.
     */
    fun inject(fragment: MenuProfileAddEmailFragment)
    fun inject(fragment: MenuProfileEditPasswordFragment)
    fun inject(fragment: MenuProfileEditPhoneFragment)
    fun inject(fragment: MenuTripsFragment)
    fun inject(fragment: com.landavik.content.booking.dialog.BookTripDialog)
    fun inject(fragment: MenuTripDetailFragment)
    fun inject(fragment: MenuMapDialog)
    fun inject(fragment: DeleteAccountDialog)
    fun inject(fragment: SignOutDialog)
    fun inject(fragment: MenuVoucherDialog)
    fun inject(fragment: PaymentRemovalDialog)
    fun inject(fragment: TripDetailsDialog)
    fun inject(fragment: TripEditConfirmationDialog)
    fun inject(fragment: TripOptionsDialog)
    fun inject(fragment: BookingPriceDetailDialog)
    fun inject(fragment: EditFavoriteDialog)
    fun inject(fragment: MenuHelpFragment)
    fun inject(fragment: MenuPaymentsFragment)
    fun inject(fragment: MenuFavoritesFragment)
    fun inject(fragment: com.landavik.discount.AddCampaignCodeDialog)
    fun inject(fragment: com.landavik.start.StartSendForgotPasswordDialog)
}
