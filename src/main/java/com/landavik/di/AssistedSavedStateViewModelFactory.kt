/*
 * Contract for a factory that builds one ViewModel of type T around a SavedStateHandle given at
 * creation time.
 */
package com.landavik.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * Supertype of the presenters' @AssistedFactory interfaces: Dagger supplies the other constructor
 * arguments, the SavedStateHandle comes at creation time.
 */
interface AssistedSavedStateViewModelFactory<T : ViewModel> {
    fun create(savedStateHandle: SavedStateHandle): T
}
