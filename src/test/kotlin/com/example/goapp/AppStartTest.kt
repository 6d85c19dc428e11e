/*
 * Starts the app under Robolectric and checks what start-up leaves behind: the application object
 * and Fresco set up, ForegroundService asked to start, and the main screen's window, focus and
 * grid. It also checks that the toolbar button opens the drawer. The second test reruns the
 * application's onCreate with the service marked live, where a toast replaces the service start;
 * tearDown resets the static state that both tests change.
 */
package com.example.goapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.GridLayoutManager
import com.example.goapp.service.ForegroundService
import com.example.goapp.utils.MyApplication
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() = resetApp()

    @Test
    fun startsTheAppAndOpensTheDrawerFromTheToolbar() {
        val activity = launchMainActivity()
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        assertTrue(Fresco.hasBeenInitialized())
        assertSame(app, MyApplication.context)
        // Robolectric records service starts; the next recorded one must be for ForegroundService.
        assertEquals(ForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        assertEquals(Color.WHITE, activity.window.statusBarColor)
        assertTrue(activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        assertTrue(activity.editText.hasFocus())
        assertEquals(5, (activity.rc.layoutManager as GridLayoutManager).spanCount)
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START))
        val toolbar = activity.toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // The drawer slides as the window is drawn, once its animation time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val decor = activity.window.decorView
        decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
        // Runs what the draw posted, so the drawer's state has settled before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START))
    }

    @Test
    fun aStartWhileTheServiceIsLiveShowsTheToastInstead() {
        val app = RuntimeEnvironment.getApplication()
        // Drops the start that the application already made when Robolectric created it, so the
        // null check below sees only what this onCreate starts.
        shadowOf(app).clearStartedServices()
        ForegroundService.serviceIsLive = true
        app.onCreate()
        assertEquals("前台服务正在运行中...", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedService)
    }
}
