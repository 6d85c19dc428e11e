package com.example.goapp

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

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
        assertEquals(listOf("GoApp|com.example.goapp|GoAppGoApp", "Notes|org.notes|NotesNotes", "微信|com.tencent.mm|微信WEIXIN"), stored)
        val files = RuntimeEnvironment.getApplication().filesDir
        MainActivity.appList.forEach { assertTrue(File(files, "image/${it.path}.jpeg").isFile) }
        assertEquals("获取结束", ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        MainActivity::class.java.getField("appList").set(null, null)
        launchMainActivity()
        assertEquals(stored, MainActivity.appList.map { "${it.name}|${it.packageName}|${it.zimuName}" }.sorted())
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }
}
