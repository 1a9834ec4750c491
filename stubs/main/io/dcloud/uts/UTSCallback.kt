// Stand-in for the uni-app host runtime's UTSCallback: a plain replacement written from this app's plug-in.
package io.dcloud.uts

/**
 * A JavaScript function handed to the plug-in; calling [invoke] calls it with the given arguments.
 */
abstract class UTSCallback {

    abstract operator fun invoke(vararg args: Any?): Any?
}
