package uts.sdk.modules.lxwVideoFrame

import com.lxp.lxscreen.util.OnResultListener

open class OnLXScreenListener(open var opt: GetBatteryInfoOptions) : OnResultListener(){
    override fun success(code:String, msg:String){
        // The prefix turns the payload into a data URI usable directly as an image source.
        var base64 = "data:image/png;base64,"+msg
        opt.success?.invoke(lxwSuccess(opt.data.path,base64))
    }
    override fun fail(code : String, msg : String){
        opt.fail?.invoke(lxwReqAfter(opt.data.path,"",msg))
    }
}
