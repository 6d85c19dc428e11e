package com.example.goapp

import android.app.Notification
import android.app.NotificationManager
import com.example.goapp.service.ForegroundService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start: runs GoApp as its users do, with Robolectric standing in for the phone and
 * stubs/installed-apps.txt for the apps installed on it. Kept out of the normal test run:
 * mvn -q test -Dtest=Launch -Dquery=wx
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun run() {
        File("stubs/installed-apps.txt").readLines().filter { it.isNotBlank() && !it.startsWith("#") }.forEach {
            val (label, packageName, kind) = it.split(",").map(String::trim)
            installApp(label, packageName, kind == "system")
        }
        // Robolectric has already created MyApplication, which asked for the service.
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(ForegroundService::class.java, shadowOf(app).nextStartedService).create().get()
        val notification = shadowOf(service.getSystemService(NotificationManager::class.java)).getNotification(1111)
        println("notification: ${notification.extras.getCharSequence(Notification.EXTRA_TITLE)}: " +
            "${notification.extras.getCharSequence(Notification.EXTRA_TEXT)}")

        val activity = launchMainActivity()
        println("apps stored: ${MainActivity.appList.size}")
        val query = System.getProperty("query", "")
        activity.editText.setText(query)
        println("grid for \"$query\": ${activity.gridNames()}")
    }
}
