/*
 * Bundles input data with optional success, fail and complete callbacks, each invoked with an
 * OnVideoFrameObjct result.
 */
package uts.sdk.modules.lxwVideoFrame

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class GetBatteryInfoOptions (
    @JsonNotNull
    open var data:inputData,
    open var success:((res:Any) -> Unit)?=null,
    open var fail:((res:Any) -> Unit)?=null,
    open var complete:((res:Any) -> Unit)?=null
    ):UTSObject()
