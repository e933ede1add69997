package soft.eac.appmvptemplate

import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import org.robolectric.Shadows.shadowOf
import soft.eac.appmvptemplate.views.ABaseFragment
import soft.eac.appmvptemplate.views.ARequestActivity
import soft.eac.startup.R
import soft.eac.startup.databinding.ActivityUpStoreBinding

/** Test host: a request activity showing screens in flContainer, with a toolbar as its action bar. */
class HostActivity : ARequestActivity<ActivityUpStoreBinding>(ActivityUpStoreBinding::class.java, R.id.flContainer) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = Toolbar(this)
        addContentView(toolbar, ViewGroup.LayoutParams(-1, -2))
        setSupportActionBar(toolbar)
    }
}

/** A screen that shows its own child screens in its flContainer. */
class PageFragment : ABaseFragment<ActivityUpStoreBinding>(ActivityUpStoreBinding::class.java, R.id.flContainer)

/** A screen without a container of its own: it hands add / replace on to the activity, as the app's screens do. */
class LeafFragment : ABaseFragment<ActivityUpStoreBinding>(ActivityUpStoreBinding::class.java)

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [get] gives a value (work on Rx's IO threads answers on it). */
fun <T> await(get: () -> T?): T {
    repeat(1000) {
        idle()
        get()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("no answer")
}
