/*
 * Holds a video path and a numeric type; with type 1 the path must name an existing file.
 */
package uts.sdk.modules.lxwVideoFrame

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class inputData (
    @JsonNotNull
    open var path : String,
    @JsonNotNull
    open var type : Number,
    ):UTSObject()
