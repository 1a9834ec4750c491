/*
 * Requests a frame from a video path and reports the outcome through the option callbacks.
 * callVideoFrameInfo first checks that a type 1 path exists. It then passes path, type and an
 * OnLXScreenListener to MyScreenThumbnailUtils, which reports back through that listener. Every
 * result built here or in the listener goes to fail or success first and to complete second. The
 * ByJs functions forward to the same code.
 */
package uts.sdk.modules.lxwVideoFrame

import com.lxp.lxscreen.util.MyScreenThumbnailUtils
import io.dcloud.uts.console
import io.dcloud.uts.plus
import java.io.File

/**
 * Code 0 marks success, and lxwFail always uses -1.
 */
fun lxwSuccess(path:String,base64:String):OnVideoFrameObjct{
    return OnVideoFrameObjct(0,"成功",path,base64)
}

fun lxwFormatFail(path:String,base64:String):OnVideoFrameObjct{
    return lxwFail(path,base64,"检查文件格式或时长")
}

fun lxwFail(path:String,base64:String,msg:String):OnVideoFrameObjct{
    return OnVideoFrameObjct(-1,msg,path,base64)
}

fun callVideoFrameInfo(options: GetBatteryInfoOptions) {
    val path = options.data.path
    val type = Integer.parseInt(options.data.type+"")
    console.log("run cvfi path : "+options.data.path, " at uni_modules/lxw-video-frame/utssdk/app-android/index.uts:55")

    val videoFile = File(path)
    try {
        // Type 1 reads a local file, so it has to exist first
        if (type == 1 && !videoFile.exists()) {
            val res = lxwFail(path,"","查找文件失败")
            options.fail?.invoke(res)
            options.complete?.invoke(res)
            return
        }
        MyScreenThumbnailUtils.getVideoThumbToBase64(path,type, OnLXScreenListener(options))
    }catch (e:Throwable){
        val res = lxwFormatFail(path,"")
        options.fail?.invoke(res)
        options.complete?.invoke(res)
    }

}

fun releaseVideoFrame(){
    MyScreenThumbnailUtils.release("")
}

/**
 * Each callback is wrapped in a lambda, so a null UTSCallback is skipped instead of being invoked.
 */
fun callVideoFrameInfoByJs(options: GetBatteryInfoOptionsJSONObject) {
    callVideoFrameInfo(GetBatteryInfoOptions(
        data = options.data,
        success = { res ->
           options.success?.invoke(res)
        },
        fail = { res ->
            options.fail?.invoke(res)
        },
        complete = { res ->
            options.complete?.invoke(res)
        }
    ))

}

fun releaseVideoFrameByJs(){
    releaseVideoFrame()
}
