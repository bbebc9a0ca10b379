/*
 * Shows a dialog for putting an address into one of three favorite scopes (favorite, home, work)
 * or for removing an existing favorite. The newInstance factories store the address in the
 * arguments, and the lazy model is built from it as either a Favorite or an Entity. updateView
 * fills the header and checkmarks from that model. A scope click goes through makeFavorite, which
 * hands the model and the chosen scope to the attached Delegate and closes the dialog. The remove
 * button opens a confirmation modal, and only its positive answer reports the removal.
 */
package com.landavik.content.booking.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.landavik.R
import com.landavik.analytics.AnalyticsKey
import com.landavik.analytics.AnalyticsManager
import com.landavik.api.entity.Address
import com.landavik.content.dialog.BaseDialogFragment
import com.landavik.content.dialog.GenericActionModalDialogNew
import com.landavik.content.dialog.ModalDialogFragment
import com.landavik.content.dialog.StandardNewDialogFragment
import com.landavik.databinding.DialogEditFavoriteBinding
import com.landavik.di.FragmentInjector
import com.landavik.network.FavoriteAddress
import com.landavik.resource.StringKey
import com.landavik.util.Translate
import com.landavik.util.setThrottledOnClickListener
import javax.inject.Inject

class EditFavoriteDialog : StandardNewDialogFragment(), BaseDialogFragment.GenericDialogCallback {

    private var _binding: DialogEditFavoriteBinding? = null
    /**
     * Valid only between onCreateCustomView and onDestroyView; reading it outside that window
     * throws because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Built from the address that the newInstance factories put in the arguments, so a dialog
     * that the system recreates has it too.
     */
    private val model: FavoriteModel by lazy {
        (requireArguments().getSerializable(ARG_FAVORITE) as FavoriteAddress?)?.let { FavoriteModel.Favorite(it) }
            ?: FavoriteModel.Entity(requireArguments().getSerializable(ARG_ADDRESS) as Address)
    }

    /**
     * Set only through attachCallback, so it stays null until a host that implements Delegate is
     * attached.
     */
    private var delegate: Delegate? = null

    @Inject
    lateinit var translate: Translate

    override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        hideLine()

        _binding = DialogEditFavoriteBinding.inflate(inflater, parent, false)

        binding.editFavoritesDefault.setThrottledOnClickListener { didClickMakeFavorite() }
        binding.editFavoritesWork.setThrottledOnClickListener { didClickMakeWork() }
        binding.editFavoritesHome.setThrottledOnClickListener { didClickMakeHome() }

        binding.editFavoritesRemoveButton.setThrottledOnClickListener { deleteFavorite() }

        // Only the FavoriteAddress factory sets this flag, so an Address-based dialog falls back
        // to false: remove button hidden, title shown.
        val editFavorite = arguments?.getBoolean(ARG_EDIT_FAVORITES, false) ?: false
        binding.editFavoritesRemoveButton.isVisible = editFavorite
        binding.editFavoritesDialogTitle.isGone = editFavorite

        return binding.root
    }

    private fun deleteFavorite() {
        // Builds a confirmation modal whose primary button is the destructive choice; nothing is
        // removed until that modal answers.
        val modalBundle = ModalDialogFragment.BundleBuilder()
            .addHeader(R.string.favorites_remove_sure)
            .addPrimaryButton(R.string.universal_remove_yes, R.color.red_blood)
            .addSecondaryButton(R.string.back)
            .build()
        val dialog = GenericActionModalDialogNew.newInstance(modalBundle)
        dialog.show(childFragmentManager, null)
        // Registers this dialog as the modal's callback, so the modal's button press arrives in
        // onGenericDialogButtonClicked.
        dialog.setGenericDialogCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateCustomView has inflated the binding, so updateView can fill the
        // header and selection.
        updateView()
    }

    private fun updateView() {
        binding.editFavoritesHeaderTitle.text = model.titleKey.toString(translate)
        binding.editFavoritesHeaderDescription.text = model.descriptionKey.toString(translate)

        selectItem(model.scope)
    }

    /**
     * A null scope, as with an Entity model, shows all three arrows and no checkmark. A set scope
     * hides every arrow and checks one row: HOME makes only editFavoritesHomeCheckmark visible.
     */
    private fun selectItem(scope: FavoriteAddress.Scope?) {
        binding.editFavoritesDefaultArrow.isVisible = scope == null
        binding.editFavoritesHomeArrow.isVisible = scope == null
        binding.editFavoritesWorkArrow.isVisible = scope == null

        binding.editFavoritesDefaultCheckmark.isVisible = scope == FavoriteAddress.Scope.FAVORITE
        binding.editFavoritesHomeCheckmark.isVisible = scope == FavoriteAddress.Scope.HOME
        binding.editFavoritesWorkCheckmark.isVisible = scope == FavoriteAddress.Scope.WORK
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, while the fragment itself may live on.
        _binding = null
    }

    override fun onInject(fragmentInjector: FragmentInjector) {
        super.onInject(fragmentInjector)
        fragmentInjector.inject(this)
    }

    override fun getDialogTag(): String = DIALOG_TAG


    /**** Event handlers *************************************************************************/
    override fun onButtonClicked(view: View, index: Int) {
    }

    override fun onCancel() {
    }

    override fun onDismiss() {
    }

    /**
     * Returns true only when the callback implements Delegate; any other object is ignored and the
     * delegate is left as it was.
     */
    override fun attachCallback(callback: Any): Boolean{
        return if (callback is Delegate) {
            delegate = callback
            true
        } else false
    }


    private fun didClickMakeFavorite() {
        makeFavorite(FavoriteAddress.Scope.FAVORITE)
    }

    private fun didClickMakeWork() {
        makeFavorite(FavoriteAddress.Scope.WORK)
    }

    private fun didClickMakeHome() {
        makeFavorite(FavoriteAddress.Scope.HOME)
    }

    private fun makeFavorite(scope: FavoriteAddress.Scope) {
        // Marks the chosen row before closing so the checkmark reflects the click.
        selectItem(scope)
        // The !! throws if no Delegate was attached before a scope row is clicked.
        delegate!!.didClickUpdateFavorite(model, scope)
        cancel()
    }

    /**** GenericDialogCallback ******************************************************************/
    override fun onGenericDialogButtonClicked(fragmentTag: String, view: View, index: Int) {
        // Only the positive button removes the favorite and closes this dialog; other buttons
        // leave everything unchanged.
        if (index == DialogInterface.BUTTON_POSITIVE) {
            AnalyticsManager.track(AnalyticsKey.FAVORITE_DELETE)
            // With no delegate attached, the removal report is skipped, but the dialog still
            // closes.
            delegate?.didClickRemoveFavorite(model)
            cancel()
        }
    }

    override fun onGenericDialogCancelled(fragmentTag: String) {
    }

    override fun onGenericDialogDismissed(fragmentTag: String) {
    }


    /**
     * Holds what the header needs, an id, title, description and current scope, whichever kind of
     * address opened the dialog.
     */
    sealed class FavoriteModel(val id: String, val titleKey: StringKey, val descriptionKey: StringKey, val scope: FavoriteAddress.Scope?) {
        /**
         * A plain address has no scope yet: its description becomes the title, its city the
         * subtitle, and its id passes through toInt before becoming the string id.
         */
        class Entity(val entity: Address) : FavoriteModel(
            entity.id.toInt().toString(),
            StringKey.fromValue(entity.getDescription(true, false)),
            StringKey.fromValue(entity.city),
            null,
        )

        /**
         * The when over scope() covers all three scopes. FAVORITE shows the address description
         * above the city, while HOME and WORK show a fixed localized label above the address
         * description.
         */
        class Favorite(val favoriteAddress: FavoriteAddress) : FavoriteModel(
            favoriteAddress.id(),
            when (favoriteAddress.scope()) {
                FavoriteAddress.Scope.FAVORITE -> StringKey.fromValue(favoriteAddress.toAddress().getDescription(true, false))
                FavoriteAddress.Scope.HOME -> StringKey.fromId(R.string.favorites_home)
                FavoriteAddress.Scope.WORK -> StringKey.fromId(R.string.favorites_work)
            },
            when (favoriteAddress.scope()) {
                FavoriteAddress.Scope.FAVORITE -> StringKey.fromValue(favoriteAddress.toAddress().city)
                FavoriteAddress.Scope.HOME,
                FavoriteAddress.Scope.WORK,
                    -> StringKey.fromValue(favoriteAddress.toAddress().getDescription(true, false))
            },
            favoriteAddress.scope(),
        )

        /**
         * A null scope, as with an Entity model, falls to the else branch and gets the same star
         * icon as FAVORITE.
         */
        @get:DrawableRes
        val iconRes: Int
            get() = when (scope) {
                FavoriteAddress.Scope.FAVORITE -> R.drawable.favorite_star_active
                FavoriteAddress.Scope.HOME -> R.drawable.favorite_home
                FavoriteAddress.Scope.WORK -> R.drawable.favorite_work
                else -> R.drawable.favorite_star_active
            }

        /**
         * Returns the underlying Address for either model kind, converting a FavoriteAddress
         * through toAddress.
         */
        val address: Address
            get() = when (this) {
                is Favorite -> favoriteAddress.toAddress()
                is Entity -> entity
            }
    }

    /**
     * Implemented by the host and attached through attachCallback; it receives the model rather
     * than the raw address.
     */
    interface Delegate {
        fun didClickUpdateFavorite(model: FavoriteModel, scope: FavoriteAddress.Scope)
        fun didClickRemoveFavorite(model: FavoriteModel)
    }

    companion object {
        /**
         * Argument keys; the model reads ARG_FAVORITE first and falls back to ARG_ADDRESS only
         * when ARG_FAVORITE is absent.
         */
        private const val ARG_EDIT_FAVORITES = "ARG_EDIT_FAVORITES"
        private const val ARG_FAVORITE = "ARG_FAVORITE"
        private const val ARG_ADDRESS = "ARG_ADDRESS"

        /**
         * Returned by getDialogTag.
         */
        const val DIALOG_TAG = "EditFavoriteDialog"

        /**
         * Sets the edit flag, so the remove button is shown and the title hidden.
         */
        fun newInstance(address: FavoriteAddress) = EditFavoriteDialog().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_EDIT_FAVORITES, true)
                putSerializable(ARG_FAVORITE, address)
            }
        }

        /**
         * Leaves the edit flag unset, so it reads as false: no remove button and a null starting
         * scope.
         */
        fun newInstance(address: Address) = EditFavoriteDialog().apply {
            arguments = Bundle().apply { putSerializable(ARG_ADDRESS, address) }
        }
    }
}
