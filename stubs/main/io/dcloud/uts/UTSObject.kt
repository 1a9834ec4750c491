// Stand-in for the uni-app host runtime's UTSObject: a plain replacement written from this app's plug-in.
package io.dcloud.uts

/**
 * Base class of the plug-in's option and result objects; their properties are their own.
 */
open class UTSObject
