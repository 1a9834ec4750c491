// Stand-in for the uni-app host runtime's console: a plain replacement written from this app's plug-in.
package io.dcloud.uts

import android.util.Log

/**
 * The JavaScript console of the host: log lines go to the Android log under the tag "console".
 */
object console {

    fun log(vararg args: Any?) {
        Log.i("console", args.joinToString(" "))
    }
}
