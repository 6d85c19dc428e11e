package com.example.goapp

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.ViewRootImpl
import android.widget.TextView
import com.example.goapp.service.ForegroundService
import com.example.goapp.utils.RoomInstance
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Installs an app on Robolectric's phone, with a launcher activity unless told otherwise. */
fun installApp(label: String, packageName: String, system: Boolean, launcher: Boolean = true) {
    val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    pm.installPackage(PackageInfo().apply {
        this.packageName = packageName
        applicationInfo = ApplicationInfo().apply {
            this.packageName = packageName
            nonLocalizedLabel = label
            flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
        }
    })
    if (launcher) {
        val activity = ComponentName(packageName, "$packageName.Main")
        pm.addActivityIfNotPresent(activity)
        pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        })
    }
}

/** Starts MainActivity as the launcher does, and lets the scan fill MainActivity.appList. */
fun launchMainActivity(): MainActivity {
    useJavaImagePipeline()
    val controller = Robolectric.buildActivity(MainActivity::class.java).create()
    idleUntil { MainActivity.appList.isNotEmpty() }
    controller.start().postCreate(null).resume().visible()
    // A phone's window manager then tells the window that it is visible; Robolectric's doesn't,
    // and Fresco's views load images only in a visible window.
    (controller.get().window.decorView.parent as ViewRootImpl).dispatchAppVisibility(true)
    shadowOf(Looper.getMainLooper()).idle()
    return controller.get()
}

/** Runs the main looper, as the phone does while other threads work, until done() holds. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "still waiting after 30 s" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** The names that the grid shows, once the screen has laid out. */
fun MainActivity.gridNames(): List<String> {
    shadowOf(Looper.getMainLooper()).idle()
    return (0 until rc.childCount).map { rc.getChildAt(it).findViewById<TextView>(R.id.textView2).text.toString() }
}

/**
 * The host's part: Robolectric has none of Fresco's native libraries, so after the app's own
 * Fresco.initialize the image pipeline is set up again with Java memory and a Java transcoder.
 */
fun useJavaImagePipeline() {
    val context = RuntimeEnvironment.getApplication()
    Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
        .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
        .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
        .experiment().setNativeCodeDisabled(true)
        .build())
}

/** The app's singletons outlive a Robolectric test, while its files don't. */
fun resetApp() {
    MainActivity.appList = emptyList()
    RoomInstance::class.java.getDeclaredField("database").apply { isAccessible = true }.set(RoomInstance, null)
    ForegroundService.serviceIsLive = null
}
