/*
 * Declares two native methods and loads the "eldatia-jni" library when the class is first loaded.
 */
package com.eldatia.gamesdk.util;

import android.content.Context;

public class NativeUtil {  
    public native String des(Context context,String input);
    public native String getIme(Context context);
    //加载库文件
    static {
        System.loadLibrary("eldatia-jni");
    }
}
