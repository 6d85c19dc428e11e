/*
 * Builds a launcher-style search screen over the device's installed apps. On first launch, a
 * background thread in getApp scans the installed packages and stores a row and an icon file for
 * each kept app. It then loads all rows into the shared appList. After that, each change in the
 * search field filters appList into a new grid adapter. One drawer row copies a name to the
 * clipboard and opens another app. Another drawer row toggles, through a SharedPreferences key,
 * whether the task is hidden from the recents list, and the switch mirrors that state.
 */
package com.example.goapp

import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.toBitmap
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.goapp.adapter.AppLogoAdapter
import com.example.goapp.sql.AppNameEntity
import com.example.goapp.utils.RoomInstance
import com.github.promeg.pinyinhelper.Pinyin
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.Pattern
import kotlin.concurrent.thread

class MainActivity : AppCompatActivity() {

    /**
     * Created on first access, ViewModelProvider returns the same instance for this activity
     * across configuration changes.
     */
    val model: MainActivityModel by lazy {
        ViewModelProvider(this)[MainActivityModel::class.java]
    }
    /**
     * Each view lookup waits until first use, which in onCreate comes after setContentView.
     * Reading one of these properties before the layout is set would not find its view.
     */
    val toolbar: Toolbar by lazy {
        findViewById(R.id.toolbar)
    }
    val drawerLayout: DrawerLayout by lazy {
        findViewById(R.id.drawer_layout)
    }
    val editText: EditText by lazy {
        findViewById(R.id.editText)
    }
    val rc: RecyclerView by lazy {
        findViewById(R.id.rc)
    }
    companion object {
        /**
         * Shared by all instances and filled by getApp after the database is read; the search
         * filter reads it on every text change, and finds nothing while it is still empty.
         */
        @Volatile
        var appList: List<AppNameEntity> = emptyList()
    }
    /**
     * Mirrors the recents-hiding state stored under "key". Only code sets it, from onCreate and
     * from the close row.
     */
    val switch: Switch by lazy {
        findViewById(R.id.switch1)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        //设置状态栏颜色
        setStatusBarColor(window,Color.WHITE)
        //菜单点击
        toolbar.setNavigationOnClickListener {
            drawerLayout.openDrawer(Gravity.START)
        }
        //获取已安装应用列表
        getApp()
        // Five columns per row, scrolling vertically.
        rc.layoutManager = GridLayoutManager(this, 5).apply {
            orientation = GridLayoutManager.VERTICAL
        }
        editText.requestFocus()

        editText.addTextChangedListener(object :TextWatcher{

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every change rebuilds the result list from scratch and installs a new adapter. An
            // empty field gives an empty grid rather than every app.
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null && p0.length > 0){
                    val mList = mutableListOf<AppNameEntity>()
                    appList.forEach {
                        // Each typed character is quoted and joined with ".*", so "sz" matches like
                        // ".*s.*z.*": typed characters, "(" too, must appear in order with any gap.
                        // With zimuName holding both the label and its pinyin, this matches either
                        // form in any case.
                        val m =
                            Pattern.compile(p0.toString().toList().joinToString(".*", ".*", ".*") { Pattern.quote(it.toString()) },
                                Pattern.CASE_INSENSITIVE)
                                .matcher(it.zimuName)
                        if (m.find()) {
                            mList.add(it)
                        }
                    }
                    rc.adapter = AppLogoAdapter(this@MainActivity,mList)
                }else{
                    val mList = mutableListOf<AppNameEntity>()
                    rc.adapter = AppLogoAdapter(this@MainActivity,mList)
                }
            }
        })
        // Copies a fixed name as plain text with an empty clip label, then launches the other app.
        findViewById<LinearLayout>(R.id.backup).setOnClickListener{
            val cm =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("", "示例公众号"))
            // Up to API 32 this also shows the toast; later versions confirm a copy themselves.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                Toast.makeText(this,"公众号名称复制成功",Toast.LENGTH_SHORT).show()
            }
            // On every version it then opens a fixed launcher component of another package in a
            // new task.
            val intent = Intent(Intent.ACTION_MAIN)
            val component = ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = component
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // WeChat or its launcher activity is missing: the name is copied all the same.
                e.printStackTrace()
            }
        }
        // Cycles the stored "key": 0 becomes 1 and hides the task from recents, and 1 becomes 0
        // and shows it again. A missing key (-1) is only set to 0, with no change in visibility or
        // in the switch.
        findViewById<LinearLayout>(R.id.close).setOnClickListener{
            val preferences: SharedPreferences = getSharedPreferences("shuo", Context.MODE_PRIVATE)
            when (preferences.getInt("key", -1)) {
                -1 -> {
                    val editor = preferences.edit()
                    editor.putInt("key", 0)
                    editor.apply()
                }
                0 -> {
                    val editor = preferences.edit()
                    editor.putInt("key", 1)
                    editor.apply()
                    hideAppWindow(this, true) //隐藏
                    switch.isChecked = true
                }
                1 -> {
                    val editor = preferences.edit()
                    editor.putInt("key", 0)
                    editor.apply()
                    hideAppWindow(this, false) //不隐藏
                    switch.isChecked = false
                }

            }
        }
        // On start the stored state is applied again: 1 checks the switch and hides the task, 0
        // unchecks the switch, and a missing key is created as 0 with the switch left as it is.
        when (getSharedPreferences("shuo", Context.MODE_PRIVATE).getInt("key", -1)) {
            -1 -> {
                val preferences: SharedPreferences = getSharedPreferences("shuo", Context.MODE_PRIVATE)
                val editor = preferences.edit()
                editor.putInt("key", 0)
                editor.apply()
            }
            0 -> {
                switch.isChecked = false

            }
            1 -> {
                switch.isChecked = true
                hideAppWindow(this, true) //隐藏


            }
        }
    }


    /**
     * Sets the flag on the first task that appTasks returns. If the list is empty, the index fails
     * and, like any other exception here, is only printed and logged.
     */
    fun hideAppWindow(context: Context, isHide: Boolean) {
        try {
            val mgr =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val list: List<ActivityManager.AppTask> = mgr.appTasks
            list[0].setExcludeFromRecents(isHide)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("TAG", "hideAppWindow: ${Unit}")
        }
    }
    /**
     * 设置状态栏颜色
     */
    fun setStatusBarColor(window: Window, color: Int) {
        // Assigning this single flag replaces every other system UI visibility flag, so the status
        // bar gets dark icons to suit the white color set below.
        val decorView = window.decorView
        //黑色字体和图标
        val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = option
        //清除FLAG_TRANSLUCENT_STATUS flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag到window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        //设置状态栏颜色
        window.statusBarColor = color
    }

    /**
     * Does the database and package work on a new thread. When the table is empty it fills it once
     * from the installed packages. In every case it then reloads all rows into appList.
     */
    fun getApp(){
        thread {
            // prepare gives this thread a message loop, and the loop call at the end keeps the
            // thread running after its work is done.
            Looper.prepare()
            val dao = RoomInstance.getInstance(this).appNameDao
            val all = dao.getAll()
            // A non-empty table skips the scan entirely, so apps installed after the first scan
            // are not added here.
            if (all.isEmpty()){
                val installedPackages = packageManager.getInstalledPackages(0)

                var progressBar: ProgressBar? = null
                var progressText: TextView? = null
                var dialog: AlertDialog? = null
                // The dialog is built on the main thread. progressBar, progressText and dialog are
                // captured variables that are used later only inside further main-thread
                // runnables. The dialog cannot be cancelled, so it stays until the runnable after
                // the loop dismisses it.
                runOnUiThread {
                    val view = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null)
                    progressBar = view.findViewById(R.id.progressBar)
                    progressBar?.max = installedPackages.size
                    progressText = view.findViewById(R.id.textView6)
                    val builder = AlertDialog.Builder(this)
                    builder.setView(view)
                    builder.setCancelable(false)
                    dialog = builder.create()
                    dialog?.show()
                }
                // p counts every package visited, skipped ones included, so the bar reaches its
                // max exactly on the last pass.
                var p= 0
                var lastMillis = 0L
                // Each package takes a later millisecond than the last, so stamps stay apart.
                fun nextStamp() = maxOf(System.currentTimeMillis(), lastMillis + 1).also { lastMillis = it }.toString()
                for(installedPackage in installedPackages){
                    p+=1
                    // The views belong to the main thread, so the count is shown from there, after
                    // the runnable above has set progressBar and progressText. With 120 packages, the
                    // first pass sets the bar to 1 and the text to "1/120".
                    val shown = p
                    runOnUiThread {
                        progressBar?.progress = shown
                        // 文本与进度条显示同一计数
                        progressText?.text ="${shown}/${installedPackages.size}"
                    }
                    val packageName = installedPackage.packageName
                    val label = installedPackage.applicationInfo.loadLabel(packageManager).toString()
                    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                    // Only packages that have a launch intent are stored.
                    if (launchIntent != null) {
                        // System apps are kept only when the label starts with a Chinese character
                        // and differs from the package name; other apps only need the label to
                        // differ from the package name. A system app labelled "Settings" is
                        // therefore skipped.
                        if (installedPackage.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                            val toCharArray = label.toCharArray()
                            if (Pinyin.isChinese(toCharArray[0]) && packageName != label){
                                val currentTimeMillis = nextStamp()
                                // The pinyin is made from the label with spaces removed and joined
                                // with no separator between syllables. The regex is
                                // case-insensitive, so the letter case of the pinyin does not
                                // affect matching.
                                val zimuName = label + Pinyin.toPinyin(label.replace(" ",""), "")
                                // The same stamp becomes the row's first field and the icon's file
                                // name, which ties each row to its image.
                                dao.insertName(AppNameEntity(
                                    currentTimeMillis,
                                    label,
                                    packageName,
                                    zimuName
                                ))
                                saveBitmap(this,installedPackage.applicationInfo.loadIcon(packageManager),currentTimeMillis)
                            }


                        } else if (packageName != label) {
                            val currentTimeMillis = nextStamp()
                            val zimuName = label + Pinyin.toPinyin(label.replace(" ",""), "")
                            dao.insertName(AppNameEntity(
                                currentTimeMillis,
                                label,
                                packageName,
                                zimuName
                            ))
                            saveBitmap(this,installedPackage.applicationInfo.loadIcon(packageManager),currentTimeMillis)

                        }
                    }

                }
                // Runnables run in the order they are queued, so this one runs after every
                // progress update and the dialog closes only when they are all done.
                runOnUiThread {
                    Toast.makeText(this,"获取结束",Toast.LENGTH_SHORT).show()
                    /**
                     * 对话框消失
                     */
                    dialog?.dismiss()
                }

            }
            // Read after any scan has finished, so appList includes the rows inserted above.
            appList = dao.getAll()
            Looper.loop()

        }
    }
    /**
     * Writes the drawable as a JPEG at quality 100 to filesDir/image/<name>.jpeg and creates the
     * folder when needed. A file that already exists with that name is left as it is, and an
     * IOException is only printed.
     */
    private fun saveBitmap(context: Context, drawable: Drawable, name: String) {
        val fileDir = File(context.filesDir, "/image")
            if (!fileDir.exists()){
                fileDir.mkdirs()
            }
        val file = File(context.filesDir, "/image/$name.jpeg")

        //生成bitmap
        try {
            if (!file.exists()) {
                val fos = FileOutputStream(file)
                //保存bitmap格式为jpeg，100%的画质
                drawable.toBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos)
                //保存
                fos.flush()
                fos.close()
            }
            // Logged whenever no IOException occurs, including when the file already existed and
            // nothing was written.
            Log.d("Save Bitmap", "The picture is save to your phone!")
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


}
