/*
 * Checks two shared pieces of the app. The first is the storage behind App.storage, whose chained
 * put and remove calls become visible only after apply and are kept in a preferences file. The
 * second is the retry helper of ABasePresenter, exercised through LoadPresenter. A scheduled rerun
 * happens only when the test advances the Robolectric main looper.
 */
package soft.eac.appmvptemplate

import android.os.Looper
import java.io.IOException
import java.time.Duration
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import soft.eac.appmvptemplate.common.Storage
import soft.eac.appmvptemplate.exceptions.AuthException
import soft.eac.appmvptemplate.tools.ABasePresenter
import soft.eac.startup.app.App

interface LoadView : MvpView

class LoadPresenter : ABasePresenter<LoadView>() {
    var loads = 0
    /**
     * The Boolean from retry tells whether a rerun was scheduled; loads counts how many times the
     * block actually ran.
     */
    fun load(error: Throwable?) = retry(error) { loads++ }
}

/** What moxy's annotation processor would generate for LoadPresenter (kapt does not run here): no view state. */
class `LoadPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*>? = null
}

/** Key-value storage and presenter retry. */
@RunWith(RobolectricTestRunner::class)
class StoragePresenterTest {

    @Test
    fun storageKeepsValuesOnceApplied() {
        val storage = App.storage
        storage.put("coins", 5).put("name", "Ben").put("rate", 1.5f).put("since", 7L).put("premium", true)
        // Writes are staged: before apply the key still reads as null.
        assertNull(storage.getInt("coins"))
        storage.apply()
        assertEquals(5, storage.getInt("coins"))
        assertEquals("Ben", storage.getString("name"))
        assertEquals(1.5f, storage.getFloat("rate"))
        assertEquals(7L, storage.getLong("since"))
        assertEquals(true, storage.getBoolean("premium"))
        assertNull(storage.getLong("missing"))
        // A missing key gives null, or the default when one is passed.
        assertEquals(3, storage.getInt("missing", 3))
        storage.remove("coins").apply()
        assertFalse(storage.contains("coins"))

        // The next start of the app reads the same file.
        assertEquals("Ben", Storage(RuntimeEnvironment.getApplication(), "startup_preferences").getString("name"))
    }

    @Test
    fun presenterRetriesOnlyWhileAttached() {
        val presenter = LoadPresenter()
        val view = object : LoadView {}
        val looper = shadowOf(Looper.getMainLooper())
        // With no view attached, retry refuses even a retryable error.
        assertFalse(presenter.load(IOException()))

        presenter.attachView(view)
        assertTrue(presenter.load(IOException()))
        // Nothing has run after 400 ms, but the block has run by 500 ms, so the delay lies in that
        // window.
        looper.idleFor(Duration.ofMillis(400))
        assertEquals(0, presenter.loads)
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(1, presenter.loads)

        // An AuthException or an IllegalStateException is not retried, while a null error is
        // scheduled.
        assertFalse(presenter.load(AuthException("denied")))
        assertFalse(presenter.load(IllegalStateException()))
        assertTrue(presenter.load(null))
        presenter.detachView(view)
        looper.idleFor(Duration.ofSeconds(1))
        // After detach, the run scheduled for the null error never happens, so loads stays at 1.
        assertEquals(1, presenter.loads)
    }
}
