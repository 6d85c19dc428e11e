/*
 * Keeps the app in the foreground with an ongoing notification that opens MainActivity when
 * tapped. onCreate sets the static flag and then calls startForegroundWithNotification. That
 * method creates the channel before building the notification tied to it, promotes the service,
 * and posts the same notification under the same ID. onDestroy removes the notification and clears
 * the flag. The service cannot be bound, because onBind returns null.
 */
package com.example.goapp.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.example.goapp.MainActivity
import com.example.goapp.R

class ForegroundService : Service() {
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // MyApplication reads this flag to decide whether to start the service again.
        serviceIsLive = true
        //必须在5秒内启动通知，否则报错
        startForegroundWithNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the ongoing notification.
        stopForeground(true)
        serviceIsLive = false
    }

    private fun startForegroundWithNotification() {
        createNotificationChannel()
        val notification = createForegroundNotification()
        //将服务置于启动状态 ,NOTIFICATION_ID指的是创建的通知的ID
        startForeground(NOTIFICATION_ID, notification)
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Posting under NOTIFICATION_ID replaces the entry startForeground created instead of
        // adding a second one.
        nm.notify(NOTIFICATION_ID, notification)
    }

    private fun createNotificationChannel() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; on older versions the builder ignores the channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                notificationChannelId, "基本通知",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.description = "用于点击快速跳转到应用主页"
            notificationManager.createNotificationChannel(channel)
        }
    }

    @SuppressLint("InlinedApi")
    private fun createForegroundNotification() : Notification {

        val builder = NotificationCompat.Builder(applicationContext, notificationChannelId)
        builder.setSmallIcon(R.mipmap.ic_launcher_round)
        builder.setContentTitle(getString(R.string.app_name))
        builder.setContentText("点击快速跳转应用")
        //点击效果
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK discards the app's existing task, so MainActivity
        // starts fresh as its root.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val requestCode = 1
        // FLAG_IMMUTABLE is required on Android 12 and later, and requestCode 1 keeps this
        // PendingIntent separate from others for the same activity.
        val pendingIntent = PendingIntent.getActivity(
            this,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        builder.setContentIntent(pendingIntent)
        builder.priority = NotificationCompat.PRIORITY_MAX //通知等级
        builder.setOngoing(true)//设置为ture，表示它为一个正在进行的通知。他们通常是用来表示一个后台任务,常驻通知栏，但无法被用户自动清除

        //立即显示前台服务通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later, this shows the notification at once rather than after the
            // system's usual delay.
            builder.foregroundServiceBehavior = Notification.FOREGROUND_SERVICE_IMMEDIATE
        }

        return builder.build()
    }

    /**
     * serviceIsLive stays null until onCreate runs in this process.
     */
    companion object{
        private const val NOTIFICATION_ID = 1111
        private const val notificationChannelId = "notification_channel_id_01"
        //判断服务是否已经启动
        var serviceIsLive: Boolean? = null
    }
}
