/*
 * Map key for presenter bindings: each annotated method is entered under its ViewModel class.
 */
package com.landavik.di

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.reflect.KClass

@MapKey
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class PresenterKey(val value: KClass<out ViewModel>)
