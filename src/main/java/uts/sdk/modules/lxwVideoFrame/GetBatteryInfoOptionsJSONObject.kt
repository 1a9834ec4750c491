/*
 * JSON-object form of the options with UTSCallback fields; callVideoFrameInfoByJs wraps it in
 * GetBatteryInfoOptions before use.
 */
package uts.sdk.modules.lxwVideoFrame

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class GetBatteryInfoOptionsJSONObject  : UTSJSONObject {
    constructor() : super()
    open lateinit var data: inputData
    open var success: UTSCallback? = null
    open var fail: UTSCallback? = null
    open var complete: UTSCallback? = null
}
