/*
 * Drives the main screen with two installed apps, one flagged as system. It covers typed search
 * over labels and zimu names, the grid cell's icon and launch, and the backup button's clipboard
 * copy and start of WeChat's launcher component. It also covers the close button's stored choice.
 * installApps runs before each test, so the first scan in each test stores both apps, and tearDown
 * clears the app's static state afterwards.
 */
package com.example.goapp

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.example.goapp.adapter.AppLogoAdapter
import com.facebook.drawee.view.SimpleDraweeView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun installApps() {
        installApp("微信", "com.tencent.mm", system = true)
        installApp("Notes", "org.notes", system = false)
    }

    @After
    fun tearDown() = resetApp()

    /**
     * Setting the text alone triggers the filter; gridNames idles the main looper so the grid has
     * laid out the result.
     */
    private fun MainActivity.search(text: String): List<String> {
        editText.setText(text)
        return gridNames()
    }

    @Test
    fun searchFindsTypedLettersInOrderOverLabelAndPinyin() {
        val activity = launchMainActivity()
        // The stored zimu name for 微信 is 微信WEIXIN, so "wx" matches its letters in order, and "WX"
        // shows that case is ignored. "xw" fails because order counts, and an empty or lone "("
        // query shows nothing.
        assertEquals(listOf("微信"), activity.search("wx"))
        assertEquals(listOf("微信"), activity.search("WX"))
        assertEquals(emptyList<String>(), activity.search("xw"))
        assertEquals(emptyList<String>(), activity.search(""))
        assertEquals(emptyList<String>(), activity.search("("))
    }

    @Test
    fun gridCellShowsTheStoredIconAndLaunchesItsApp() {
        val activity = launchMainActivity()
        activity.search("wx")
        val logo = activity.rc.getChildAt(0).findViewById<SimpleDraweeView>(R.id.logo)
        // The icon loads from the stored jpeg asynchronously, so the looper runs until Fresco has
        // an image.
        idleUntil { logo.hierarchy.hasImage() }
        assertTrue(logo.hierarchy.hasImage())

        logo.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ComponentName("com.tencent.mm", "com.tencent.mm.Main"), started.component)
        // Masks the flags, so any other flags the launch intent carries don't matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED,
            started.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED))
        // With the package gone, the click must start nothing rather than crash.
        shadowOf(activity.packageManager).deletePackage("com.tencent.mm")
        logo.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)

        // A fresh adapter over a copy of the stored list shows three rows: the two apps and GoApp
        // itself. clearAll must then empty the grid.
        val list = MainActivity.appList.toMutableList()
        val adapter = AppLogoAdapter(activity, list)
        activity.rc.adapter = adapter
        assertEquals(3, activity.gridNames().size)
        adapter.clearAll(list)
        assertEquals(0, activity.gridNames().size)
    }

    @Test
    fun backupCopiesTheAccountNameAndOpensWeChat() {
        val activity = launchMainActivity()
        val backup = activity.findViewById<android.view.View>(R.id.backup)
        backup.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("示例公众号", clipboard.primaryClip!!.getItemAt(0).text)
        // API 35: the system confirms the copy, the app shows no toast of its own.
        assertEquals("获取结束", ShadowToast.getTextOfLatestToast())
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), started.component)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
        // Without WeChat's launcher activity the copy still works and the app stays up.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        backup.performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun closeFlipsTheStoredChoiceAndTheNextStartAppliesIt() {
        val activity = launchMainActivity()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("shuo", Context.MODE_PRIVATE)
        // The choice is written at start, 0 at first. Each close click flips it between 0 and 1
        // along with the switch, and after a third click a new launch reads 1 back.
        assertEquals(0, prefs.getInt("key", -1))
        val close = activity.findViewById<android.view.View>(R.id.close)
        close.performClick()
        assertEquals(1, prefs.getInt("key", -1))
        assertTrue(activity.switch.isChecked)
        close.performClick()
        assertEquals(0, prefs.getInt("key", -1))
        assertFalse(activity.switch.isChecked)

        close.performClick()
        assertTrue(launchMainActivity().switch.isChecked)
    }
}
