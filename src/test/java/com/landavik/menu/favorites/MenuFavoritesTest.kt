/*
 * Drives Menu › Favorite for the signed-in seeded user: changing a favorite's kind to work,
 * removing one after confirming, and saving a searched address twice, where the second save is
 * refused as a duplicate. setUp opens the favorites list and waits for the seeded rows. rows() and
 * list() read the current screen's recycler view, and editDialog() finds the edit dialog by its
 * tag, so every step after a recreate works on the new activity. Assertions check both what is
 * shown and what the back end stored.
 */
package com.landavik.menu.favorites

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import backend.FavoritesRoutes
import com.landavik.R
import com.landavik.content.booking.dialog.EditFavoriteDialog
import com.landavik.menu.MenuActivity
import com.landavik.testutil.findText
import com.landavik.testutil.launchMenu
import com.landavik.testutil.screen
import com.landavik.testutil.signInSeededUser
import com.landavik.testutil.startBackend
import com.landavik.testutil.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * J14, J15: Menu › Favorite against the seeded user's home (Storgatan 12) and starred
 * (Kungsgatan 5) favorites.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1200dp")
class MenuFavoritesTest {

    private lateinit var menu: ActivityController<MenuActivity>
    /**
     * The activity is read from the controller every time, so after menu.recreate() it is the new
     * instance.
     */
    private val activity: MenuActivity get() = menu.get()

    @Before
    fun setUp() {
        startBackend()
        signInSeededUser()
        menu = launchMenu()
        activity.findViewById<View>(R.id.menu_initial_item_favorite).performClick()
        // The list loads from the back end, so setUp polls until exactly the two seeded favorites
        // and the add row, whose description is null, are shown.
        waitUntil { rows() == listOf("Home" to "Storgatan 12", "Kungsgatan 5" to "Stockholm", "Add favorite" to null) }
    }

    @Test
    fun favoriteChangedToWorkShowsAfterTheBackEndAnswers() {
        row(1).performClick()
        editDialog()
        // The dialog is recreated with the screen, e.g. on rotation, and still shows its address.
        menu.recreate()
        // After recreation, editDialog() looks in the new activity's screen and finds a restored
        // dialog that still shows the address it was opened for.
        assertEquals("Kungsgatan 5", editDialog().requireView().findViewById<TextView>(R.id.editFavoritesHeaderTitle).text.toString())
        editDialog().requireView().findViewById<View>(R.id.editFavoritesWork).performClick()

        waitUntil { rows().take(2) == listOf("Home" to "Storgatan 12", "Work" to "Kungsgatan 5") }
        // The change has to reach the back end's store too, not only the list.
        assertEquals("WORK", FavoritesRoutes.favorites.single { it.id == "f2" }.scope)
    }

    @Test
    fun favoriteRemovedAfterConfirmingIsGone() {
        row(0).performClick()
        val edit = editDialog()
        edit.requireView().findViewById<View>(R.id.editFavoritesRemoveButton).performClick()
        // The removal confirmation is a child of the edit dialog, not of the screen.
        waitUntil { edit.childFragmentManager.fragments.any { (it as? DialogFragment)?.view != null } }
        edit.childFragmentManager.fragments.first().requireView().findViewById<View>(R.id.dialog_primary_button).performClick()

        waitUntil { rows() == listOf("Kungsgatan 5" to "Stockholm", "Add favorite" to null) }
    }

    @Test
    fun searchedAddressSavedAsFavoriteAppearsAndSavingItAgainIsADuplicate() {
        saveSearchResult("sveav")
        // Saving goes back to the favorites screen, whose list then holds the new address.
        waitUntil { activity.screen is MenuFavoritesFragment && rows().contains("Sveavägen 44" to "Stockholm") }

        saveSearchResult("sveav")
        waitUntil { findText(activity.window.decorView, "This address is already saved") != null }
        // Three favorites: the two seeded ones and the first save. The refused duplicate added
        // nothing.
        assertEquals(3, FavoritesRoutes.favorites.count { it.userId == "u1" })
    }

    private fun saveSearchResult(text: String) {
        // The add row is always last, so its index is the last index of rows().
        waitUntil { rows().lastOrNull()?.first == "Add favorite" }
        row(rows().lastIndex).performClick()
        waitUntil { activity.screen is MenuFavoritesAddFragment }
        activity.screen!!.requireView().findViewById<EditText>(R.id.menu_favorites_add_search).setText(text)
        // The search answers asynchronously; the first result is tapped once it is bound.
        waitUntil { list().findViewHolderForAdapterPosition(0) != null }
        list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        editDialog().requireView().findViewById<View>(R.id.editFavoritesDefault).performClick()
    }

    private fun list(): RecyclerView = activity.screen!!.requireView().findViewById(
        if (activity.screen is MenuFavoritesFragment) R.id.menu_favorites_rv else R.id.menu_favorites_add_rv
    )

    private fun row(position: Int): View = list().findViewHolderForAdapterPosition(position)!!.itemView

    /** Title and description of each row of the favorites list (null for the add row). */
    private fun rows(): List<Pair<String, String?>> {
        // Returning an empty list while another screen is shown lets the waitUntil comparisons
        // keep polling instead of failing with a cast error.
        val screen = activity.screen as? MenuFavoritesFragment ?: return emptyList()
        val list = screen.view?.findViewById<RecyclerView>(R.id.menu_favorites_rv) ?: return emptyList()
        // Only positions with a bound view holder give a row; the class's tall screen size leaves
        // room for every row to be bound.
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }.map {
            it.findViewById<TextView>(R.id.menuFavoritesItemTitle).text.toString() to
                it.findViewById<TextView?>(R.id.menuFavoritesItemDescription)?.text?.toString()
        }
    }

    private fun editDialog(): EditFavoriteDialog {
        // The dialog is looked up by its tag in the current screen's child fragment manager, which
        // also finds it again after a recreate.
        waitUntil { (activity.screen!!.childFragmentManager.findFragmentByTag(EditFavoriteDialog.DIALOG_TAG) as? DialogFragment)?.view != null }
        return activity.screen!!.childFragmentManager.findFragmentByTag(EditFavoriteDialog.DIALOG_TAG) as EditFavoriteDialog
    }

}
