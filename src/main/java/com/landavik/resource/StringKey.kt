package com.landavik.resource

import androidx.annotation.StringRes
import com.landavik.util.Translate

/**
 * A text that is resolved later through Translate: a resource id, a resource name or a literal
 * value. With arguments, the resolved text is a format with one placeholder per argument, and
 * the arguments are resolved the same way.
 */
class StringKey private constructor(private val resolve: (Translate) -> String) {

    fun toString(translate: Translate): String = resolve(translate)

    companion object {
        fun fromId(@StringRes id: Int): StringKey = StringKey { it.fromId(id) }

        fun fromKey(key: String, vararg args: StringKey): StringKey =
            StringKey { translate -> translate.fromKey(key, *resolveAll(translate, args)) }

        fun fromValue(value: String?, vararg args: StringKey): StringKey = StringKey { translate ->
            val format = value.orEmpty()
            if (args.isEmpty()) format else String.format(format, *resolveAll(translate, args))
        }

        private fun resolveAll(translate: Translate, args: Array<out StringKey>): Array<Any?> =
            Array(args.size) { args[it].toString(translate) }
    }
}
