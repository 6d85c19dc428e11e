/*
 * Checks the installed-app scan that MainActivity runs on first start: which packages end up
 * stored with icon files, and the progress dialog. It also checks that a later start reads the
 * database instead of scanning again. The second test holds the scan midway, using a transaction
 * on the same database, so that a query can be typed before the list exists.
 */
package com.example.goapp

import android.os.Looper
import android.widget.TextView
import com.example.goapp.utils.RoomInstance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    @After
    fun tearDown() = resetApp()

    @Test
    fun firstStartStoresTheLaunchableAppsAndLaterStartsReadThem() {
        installApp("微信", "com.tencent.mm", system = true)
        installApp("Notes", "org.notes", system = false)
        installApp("Settings", "org.settings", system = true)
        installApp("后台", "org.background", system = false, launcher = false)
        installApp("org.same", "org.same", system = false)

        launchMainActivity()
        val stored = MainActivity.appList.map { "${it.name}|${it.packageName}|${it.zimuName}" }.sorted()
        // Of the five installs only 微信 and Notes are kept, next to GoApp itself, which Robolectric
        // installs. The app without a launcher activity, Settings and org.same are not kept.
        assertEquals(listOf("GoApp|com.example.goapp|GoAppGoApp", "Notes|org.notes|NotesNotes", "微信|com.tencent.mm|微信WEIXIN"), stored)
        val files = RuntimeEnvironment.getApplication().filesDir
        // Each stored row's path names its icon file under filesDir/image.
        MainActivity.appList.forEach { assertTrue(File(files, "image/${it.path}.jpeg").isFile) }
        assertEquals("获取结束", ShadowToast.getTextOfLatestToast())
        // Exactly one dialog was shown, and it is closed once the scan ends.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        MainActivity.appList = emptyList()
        launchMainActivity()
        assertEquals(stored, MainActivity.appList.map { "${it.name}|${it.packageName}|${it.zimuName}" }.sorted())
        // No second dialog appears, because the list came back from the database.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun theDialogCountsEveryPackageAndASearchMayComeBeforeTheList() {
        installApp("微信", "com.tencent.mm", system = true)
        installApp("Notes", "org.notes", system = false)
        val app = RuntimeEnvironment.getApplication()
        val db = RoomInstance.getInstance(app).openHelper.writableDatabase
        db.beginTransaction() // holds the scan at its first insert, with the dialog on screen
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val main = shadowOf(Looper.getMainLooper())
        idleUntil { ShadowDialog.getLatestDialog() != null }
        main.idleFor(Duration.ofSeconds(1))
        // Typing while the list is still empty must not crash.
        activity.editText.setText("wx")
        db.endTransaction()

        idleUntil { MainActivity.appList.isNotEmpty() }
        main.idle()
        val total = app.packageManager.getInstalledPackages(0).size
        // The counter runs over every installed package, not just the stored ones, and ends at
        // total/total.
        assertEquals("$total/$total", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.textView6).text.toString())
        assertEquals(3, MainActivity.appList.size)
    }
}
