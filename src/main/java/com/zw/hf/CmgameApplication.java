/*
 * Loads the native library megjb when the application process starts.
 */
package com.zw.hf;

import android.app.Application;

public class CmgameApplication extends Application {

	@Override  
    public void onCreate() {  
        // 加载指定库  
        System.loadLibrary( "megjb");  
    } 
}
