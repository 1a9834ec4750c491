// Stand-in for the uni-app host runtime's JsonNotNull: a plain replacement written from this app's plug-in.
package io.dcloud.uts

/**
 * Marks a property that the host must fill when it converts a JavaScript object (it may not be null).
 */
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonNotNull
