/*
 * Runs at process start: it sets up Fresco, stores the application context in a static field, and
 * starts ForegroundService. If the service flag is already set, it shows a toast instead of
 * starting the service.
 */
package com.example.goapp.utils

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.Toast

import com.example.goapp.service.ForegroundService
import com.facebook.drawee.backends.pipeline.Fresco

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Fresco must be set up before any SimpleDraweeView is inflated.
        Fresco.initialize(this)
        context = applicationContext

        //启动前台服务
        val serviceIntent = Intent(this, ForegroundService::class.java)
        if(ForegroundService.serviceIsLive == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // From API 26 this call is needed, and the service must call startForeground
                // within a few seconds, which its onCreate does.
                startForegroundService(serviceIntent)
            }else{
                startService(serviceIntent)
            }
        }else{
            Toast.makeText(this@MyApplication, "前台服务正在运行中...", Toast.LENGTH_SHORT).show()
        }
    }
    companion object{
        lateinit var context:Context
    }
}
