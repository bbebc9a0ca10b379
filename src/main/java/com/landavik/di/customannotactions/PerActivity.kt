/*
 * Scope for objects kept once per ActivityComponent instance.
 */
package com.landavik.di.customannotactions

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
