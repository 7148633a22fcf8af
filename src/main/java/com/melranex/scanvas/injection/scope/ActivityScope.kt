/*
 * Dagger scope annotation, kept at runtime, used by ActivityModule's provider.
 */
package com.melranex.scanvas.injection.scope

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
