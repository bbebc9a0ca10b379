/*
 * Adds only a factory that stores the given arguments; ModalDialogFragment reads them back when it
 * builds its view.
 */
package com.landavik.content.dialog

import android.os.Bundle

/**
 * GenericActionModalDialog built from ModalDialogFragment.BundleBuilder arguments.
 */
class GenericActionModalDialogNew : GenericActionModalDialog() {

    companion object {
        @JvmStatic
        fun newInstance(args: Bundle): GenericActionModalDialogNew {
            return GenericActionModalDialogNew().apply { arguments = args }
        }
    }
}
