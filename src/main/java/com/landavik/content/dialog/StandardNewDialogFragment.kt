/*
 * Shows the dialog as a full-screen transparent window holding a bottom sheet inside a
 * CoordinatorLayout. onCreateView inflates dialog_standard_new, attaches an expanded, hideable
 * BottomSheetBehavior to the sheet in code, and places the subclass's custom view in the content
 * area. The view references are kept in fields so setDialogTitle, hideHeader and hideLine can
 * change them after creation, and they are released in onDestroyView.
 */
package com.landavik.content.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.landavik.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom sheet with a header (handle and title), a line and the subclass's custom view. The
 * sheet lives in the fragment's own view, so subclasses may replace the dialog with a plain
 * Dialog. bottomSheetBehavior is null until the view exists. Dragging the sheet away or tapping
 * outside it cancels the dialog.
 */
abstract class StandardNewDialogFragment : BaseDialogFragment() {

    private var sheet: View? = null
    private var header: View? = null
    private var title: TextView? = null
    private var line: View? = null

    /**
     * BottomSheetBehavior.from needs the behaviour that onCreateView puts on the sheet's layout
     * params; the sheet is non-null only after that step.
     */
    val bottomSheetBehavior: BottomSheetBehavior<View>?
        get() = sheet?.let { BottomSheetBehavior.from(it) }

    /**
     * @param parent the custom view's container, a child of a vertical LinearLayout
     */
    abstract fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View?

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireActivity(), R.style.DialogTheme)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_standard_new, container, false)
        val sheetView = root.findViewById<View>(R.id.standardDialogSheet)
        sheet = sheetView
        header = root.findViewById(R.id.standardDialogHeader)
        title = root.findViewById(R.id.standardDialogTitle)
        line = root.findViewById(R.id.standardDialogLine)

        // Set in code rather than in the layout; skipCollapsed makes a downward drag go straight
        // from expanded to hidden. The sheet must be a direct child of a CoordinatorLayout, or the
        // layout-params cast below throws ClassCastException.
        val behavior = BottomSheetBehavior<View>()
        behavior.isHideable = true
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Uses cancel() rather than dismiss(), so subclasses get onCancel as well as
                // onDismiss.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) cancel()
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        (sheetView.layoutParams as CoordinatorLayout.LayoutParams).behavior = behavior
        // The root spans the window, so a tap on the area outside the sheet lands here.
        root.setOnClickListener { cancel() }

        val content = root.findViewById<ViewGroup>(R.id.standardDialogContent)
        // The custom view is added here, so an implementation must not attach it to parent itself.
        onCreateCustomView(inflater, content, savedInstanceState)?.let { content.addView(it) }
        return root
    }

    /**
     * Runs on every start, so the full-screen size and transparent background are applied again
     * whenever the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // The window spans the screen; only the sheet inside it is drawn.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These fields point into the old view. Clearing them turns the setters into no-ops and
        // makes bottomSheetBehavior null until a new view is created.
        sheet = null
        header = null
        title = null
        line = null
    }

    /**
     * An empty title hides the title row.
     */
    fun setDialogTitle(title: String) {
        // Before onCreateView, or after onDestroyView, the title view is null and the call does
        // nothing.
        this.title?.apply {
            text = title
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    fun hideHeader() {
        // Hides the handle and the title together.
        header?.visibility = View.GONE
    }

    fun hideLine() {
        line?.visibility = View.GONE
    }

    /**
     * Arguments of the bottom sheets; they take their values with put* on the built bundle.
     */
    class BundleBuilder {
        fun build(): Bundle = Bundle()
    }
}
