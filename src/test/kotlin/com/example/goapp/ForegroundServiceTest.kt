/*
 * Builds ForegroundService under Robolectric and checks the notification it posts while alive,
 * then the cleanup when it is destroyed.
 */
package com.example.goapp

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import com.example.goapp.service.ForegroundService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForegroundServiceTest {
    @After
    fun tearDown() = resetApp()

    @Test
    fun postsTheOngoingNotificationUntilDestroyed() {
        // create() runs onCreate, which must set serviceIsLive and post notification 1111 on its
        // own channel.
        val controller = Robolectric.buildService(ForegroundService::class.java).create()
        assertEquals(true, ForegroundService.serviceIsLive)
        val manager = controller.get().getSystemService(NotificationManager::class.java)
        assertEquals("基本通知", manager.getNotificationChannel("notification_channel_id_01").name)
        val notification = shadowOf(manager).getNotification(1111)
        assertEquals("notification_channel_id_01", notification.channelId)
        assertEquals("GoApp", notification.extras.getCharSequence(Notification.EXTRA_TITLE))
        assertEquals("点击快速跳转应用", notification.extras.getCharSequence(Notification.EXTRA_TEXT))
        // The ongoing flag keeps the user from swiping the notification away.
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        // The shadow exposes the Intent wrapped in the PendingIntent, which must open
        // MainActivity.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // NEW_TASK lets the activity start from outside an activity, and CLEAR_TASK drops whatever
        // the task already held.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.flags)

        // destroy() runs onDestroy, which must clear the flag and remove notification 1111.
        controller.destroy()
        assertEquals(false, ForegroundService.serviceIsLive)
        assertNull(shadowOf(manager).getNotification(1111))
    }
}
