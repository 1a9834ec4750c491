package uts.sdk.modules.lxwVideoFrame

import com.lxp.lxscreen.util.OnResultListener

/**
 * Forwards MyScreenThumbnailUtils results to the option callbacks, calling complete after success
 * or fail.
 */
open class OnLXScreenListener(open var opt: GetBatteryInfoOptions) : OnResultListener(){
    override fun success(code:String, msg:String){
        // msg carries the encoded image, and the prefix turns it into a PNG data URI.
        val base64 = "data:image/png;base64,"+msg
        val res = lxwSuccess(opt.data.path,base64)
        opt.success?.invoke(res)
        opt.complete?.invoke(res)
    }
    override fun fail(code : String, msg : String){
        val res = lxwFail(opt.data.path,"",msg)
        opt.fail?.invoke(res)
        opt.complete?.invoke(res)
    }
}
