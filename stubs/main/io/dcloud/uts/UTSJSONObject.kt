// Stand-in for the uni-app host runtime's UTSJSONObject: a plain replacement written from this app's plug-in.
package io.dcloud.uts

/**
 * Base class of the objects the host builds from a JavaScript argument; the host creates one with the
 * no-arg constructor and then sets its properties.
 */
open class UTSJSONObject
