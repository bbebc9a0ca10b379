/*
 * Lets a host pass its injector to any fragment through one method, without knowing the fragment's
 * type.
 */
package com.landavik.di

/**
 * A fragment that receives its injector from the host activity when it attaches. accept is the
 * entry point; the base classes forward it to onInject.
 */
interface InjectableFragment {
    fun accept(fragmentInjector: FragmentInjector)
    fun onInject(fragmentInjector: FragmentInjector)
}
