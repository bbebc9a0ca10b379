/*
 * Makes subclasses supply the custom view that ModalDialogFragment otherwise leaves out.
 */
package com.landavik.content.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A modal whose content is the subclass's custom view.
 */
abstract class GenericModalDialog : ModalDialogFragment() {

    /**
     * Returning null still leaves the custom area empty.
     */
    abstract override fun onCreateCustomView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View?
}
