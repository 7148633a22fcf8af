package com.melranex.baselibrary.injection.scope

import javax.inject.Scope

/**
 * 注释作用范围 生命周期跟随Component
 */
@Scope
/**
 * 注解在运行时起作用
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class PerComponentScope
