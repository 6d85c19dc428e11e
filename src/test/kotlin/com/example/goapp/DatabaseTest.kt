/*
 * Round-trips two rows through the app's Room DAO on a worker thread, then checks that
 * RoomInstance hands back one shared database. An assertion error on that thread would not fail
 * the test, so the thread stores any Throwable and the test thread rethrows it after join.
 */
package com.example.goapp

import com.example.goapp.sql.AppNameEntity
import com.example.goapp.utils.RoomInstance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    @After
    fun tearDown() = resetApp()

    @Test
    fun storesReadsAndClearsTheAppList() {
        val context = RuntimeEnvironment.getApplication()
        var failure: Throwable? = null
        // Room refuses queries on the main thread.
        thread {
            try {
                val dao = RoomInstance.getInstance(context).appNameDao
                val first = dao.insertName(AppNameEntity("1", "微信", "com.tencent.mm", "微信WEIXIN"))
                val second = dao.insertName(AppNameEntity("2", "Notes", "org.notes", "NotesNotes"))
                // insertName returns the new row's id, and the autoincrement key makes the two ids
                // differ.
                assertNotEquals(first, second)
                val all = dao.getAll()
                assertEquals(listOf("1|微信|com.tencent.mm|微信WEIXIN|$first", "2|Notes|org.notes|NotesNotes|$second"),
                    all.map { "${it.path}|${it.name}|${it.packageName}|${it.zimuName}|${it.id}" })
                dao.deleteAll()
                assertTrue(dao.getAll().isEmpty())
                // Once the instance is built, it comes back even when no context is passed.
                assertSame(RoomInstance.getInstance(context), RoomInstance.getInstance(null))
            } catch (e: Throwable) {
                failure = e
            }
        }.join()
        failure?.let { throw it }
    }
}
