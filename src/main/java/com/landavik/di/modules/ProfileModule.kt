/*
 * Adds eleven presenter factories to the multibound map, each keyed by its presenter's class
 * through PresenterKey. The module only binds; building a presenter happens later, when a factory
 * taken from that map is called.
 */
package com.landavik.di.modules

import androidx.lifecycle.ViewModel
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.di.PresenterKey
import com.landavik.menu.profile.MenuDeleteAccountPresenter
import com.landavik.menu.profile.MenuLegalPresenter
import com.landavik.menu.profile.MenuNotificationPresenter
import com.landavik.menu.profile.MenuProfileEditNamePresenter
import com.landavik.menu.profile.MenuProfileEditPasswordPresenter
import com.landavik.menu.profile.MenuProfileEditPhonePresenter
import com.landavik.menu.profile.MenuProfileEditPresenter
import com.landavik.menu.profile.MenuProfilePresenter
import com.landavik.menu.profile.TaxiCardPresenter
import com.landavik.user.email.AddEmailPresenter
import com.landavik.user.verification.BasePhoneVerificationPresenter
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Profile and account: the presenters of the profile, legal, notification, taxi card and account
 * screens.
 */
@Module
abstract class ProfileModule {

    /**
     * Each binding only upcasts the presenter's Factory to the shared factory type. If another
     * module installed in the same component uses the same key, Dagger fails the build with a
     * duplicate-key error.
     */
    @Binds
    @IntoMap
    @PresenterKey(MenuProfilePresenter::class)
    abstract fun menuProfilePresenter(f: MenuProfilePresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>

    @Binds
    @IntoMap
    @PresenterKey(MenuProfileEditPresenter::class)
    abstract fun menuProfileEditPresenter(f: MenuProfileEditPresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>

    @Binds
    @IntoMap
    @PresenterKey(MenuProfileEditNamePresenter::class)
    abstract fun menuProfileEditNamePresenter(f: MenuProfileEditNamePresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>

    @Binds
    @IntoMap
    @PresenterKey(MenuProfileEditPasswordPresenter::class)
    abstract fun menuProfileEditPasswordPresenter(f: MenuProfileEditPasswordPresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>

    @Binds
    @IntoMap
    @PresenterKey(MenuProfileEditPhonePresenter::class)
    abstract fun menuProfileEditPhonePresenter(f: MenuProfileEditPhonePresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>

    @Binds
    @IntoMap
    @PresenterKey(MenuNotificationPresenter::class)
    abstract fun menuNotificationPresenter(f: MenuNotificationPresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>

    @Binds
    @IntoMap
    @PresenterKey(MenuLegalPresenter::class)
    abstract fun menuLegalPresenter(f: MenuLegalPresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>

    @Binds
    @IntoMap
    @PresenterKey(MenuDeleteAccountPresenter::class)
    abstract fun menuDeleteAccountPresenter(f: MenuDeleteAccountPresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>

    @Binds
    @IntoMap
    @PresenterKey(TaxiCardPresenter::class)
    abstract fun taxiCardPresenter(f: TaxiCardPresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>

    /**
     * AddEmailPresenter and BasePhoneVerificationPresenter come from the user packages, but their
     * entries are registered here with the profile screens.
     */
    @Binds
    @IntoMap
    @PresenterKey(AddEmailPresenter::class)
    abstract fun addEmailPresenter(f: AddEmailPresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>

    /**
     * The key is BasePhoneVerificationPresenter itself, so a map lookup finds this entry only by
     * that exact class and not by a subclass.
     */
    @Binds
    @IntoMap
    @PresenterKey(BasePhoneVerificationPresenter::class)
    abstract fun basePhoneVerificationPresenter(f: BasePhoneVerificationPresenter.Factory): AssistedSavedStateViewModelFactory<out ViewModel>
}
