package soft.eac.appmvptemplate

import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import soft.eac.appmvptemplate.views.ABaseActivity
import soft.eac.appmvptemplate.views.ABaseDialogFragment
import soft.eac.appmvptemplate.views.ABaseView
import soft.eac.startup.R
import soft.eac.startup.databinding.AlDialogBinding
import soft.eac.startup.databinding.ViewLearnMoreUnitBinding

class HintDialog : ABaseDialogFragment(AlDialogBinding::class.java)

/** Screens — fragments added / replaced with back stack and animation, toasts, toolbar, back press. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /** The enter animation the last back stack entry gives its fragment. */
    private fun enterAnimation(fm: FragmentManager): Any? {
        val entry = fm.getBackStackEntryAt(fm.backStackEntryCount - 1) as FragmentTransaction
        val op = (FragmentTransaction::class.java.getDeclaredField("mOps").apply { isAccessible = true }.get(entry) as List<*>).last()!!
        return op.javaClass.getDeclaredField("mEnterAnim").apply { isAccessible = true }.get(op)
    }

    @Test
    fun fragmentsBackStackToastsToolbarAndBackPress() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val bar = host.supportActionBar!!
        host.setToolbarTitle(R.string.store)
        host.showBackArrow(true)
        assertEquals("Store", bar.title)
        assertTrue(bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)

        // The first screen, without back stack; showing it resets the toolbar.
        val page = PageFragment()
        assertTrue(host.replace(page, "page"))
        idle()
        assertSame(page, host.supportFragmentManager.findFragmentById(R.id.flContainer))
        assertFalse(bar.isShowing)
        assertEquals("", bar.title)
        assertEquals(0, bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)

        // A child screen in the page's own container, on its back stack, animated.
        val child = LeafFragment()
        page.add(child, true, "child", ABaseActivity.Animation(android.R.anim.fade_in, android.R.anim.fade_out))
        idle()
        assertSame(child, page.childFragmentManager.findFragmentByTag("child"))
        assertEquals(android.R.anim.fade_in, enterAnimation(page.childFragmentManager))

        // Back goes first to the shown page: it pops its child and hides its container.
        host.onBackPressed()
        idle()
        assertNull(page.childFragmentManager.findFragmentByTag("child"))
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.flContainer).visibility)
        assertFalse(host.isFinishing)

        // A screen without a container hands replace on to the activity, here onto its back stack.
        val leaf = LeafFragment()
        assertTrue(host.replace(leaf))
        idle()
        leaf.replace(PageFragment(), backStack = true, animation = ABaseActivity.Animation(android.R.anim.slide_in_left, 0))
        idle()
        assertEquals(android.R.anim.slide_in_left, enterAnimation(host.supportFragmentManager))
        assertTrue(host.supportFragmentManager.findFragmentById(R.id.flContainer) is PageFragment)
        host.onBackPressed()
        idle()
        assertSame(leaf, host.supportFragmentManager.findFragmentById(R.id.flContainer))
        // The toolbar's back arrow acts as back: with the history spent the activity closes.
        host.onSupportNavigateUp()
        idle()
        assertTrue(host.isFinishing)

        // Toasts: only the latest stays; texts from ids with arguments.
        host.toast("first")
        val first = ShadowToast.getLatestToast()
        host.toast(R.string.text_watch_ads_to_skip, 3)
        assertTrue(shadowOf(first).isCancelled)
        assertEquals("Watch 3 ads to skip", ShadowToast.getTextOfLatestToast())
        leaf.toast(R.string.back)
        assertEquals("Back", ShadowToast.getTextOfLatestToast())

        // A view inflates its binding as its content and toasts too.
        val view = object : ABaseView<ViewLearnMoreUnitBinding>(ViewLearnMoreUnitBinding::class.java, host) {}
        assertSame(view.viewBinding.root, view.getChildAt(0))
        view.toast(R.string.ok)
        assertEquals("OK", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dialogShowsItsBindingAndReportsHide() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        val fm = controller.get().supportFragmentManager
        val dialog = HintDialog()
        var hidden = 0
        dialog.onHideListener = object : ABaseDialogFragment.IOnHideListener {
            override fun onHide(fragment: ABaseDialogFragment) { hidden++ }
        }
        dialog.show(fm, "hint")
        idle()
        assertTrue(dialog.requireDialog().isShowing)
        assertSame(dialog.getViewBinding<AlDialogBinding>().root, dialog.requireView())
        dialog.dismiss()
        idle()
        assertEquals(1, hidden)

        // Once the state is saved, show is dropped instead of crashing.
        controller.pause().stop()
        HintDialog().show(fm, "late")
        idle()
        assertNull(fm.findFragmentByTag("late"))
    }
}
