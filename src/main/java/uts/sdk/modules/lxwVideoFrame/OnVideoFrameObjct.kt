/*
 * Callback result: code 0 on success, -1 on failure, with message, path and base64.
 */
package uts.sdk.modules.lxwVideoFrame

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class OnVideoFrameObjct (
    @JsonNotNull
    open var code:Number,
    open var msg:String?=null,
    open var path:String?=null,
    open var base64:String?=null
    ):UTSObject()
