/*
 * Launcher screen that waits a fixed delay on the main thread, then opens MainActivity and closes
 * itself. onCreate posts the hand-off runnable to a main-looper Handler, and onDestroy removes it.
 * The companion's show starts this activity from any Context.
 */
package soft.eac.startup.frames.launch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import soft.eac.appmvptemplate.views.ABaseActivity
import soft.eac.startup.databinding.FragmentLaunchBinding
import soft.eac.startup.frames.main.MainActivity

/**
 * The launcher screen: shows fragment_launch for a moment, then hands on to MainActivity.
 */
class LaunchActivity : ABaseActivity<FragmentLaunchBinding>(FragmentLaunchBinding::class.java) {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Finishing after starting MainActivity takes the launcher out of the back stack, so Back does
     * not return to it.
     */
    private val handOn = Runnable {
        MainActivity.show(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delay is in milliseconds: 1500 gives a one-and-a-half-second wait.
        handler.postDelayed(handOn, LAUNCH_DELAY)
    }

    override fun onDestroy() {
        // Removing the pending runnable keeps an activity destroyed before the delay from still
        // opening MainActivity.
        handler.removeCallbacks(handOn)
        super.onDestroy()
    }

    companion object {
        private const val LAUNCH_DELAY = 1500L

        fun show(context: Context) {
            context.startActivity(Intent(context, LaunchActivity::class.java))
        }
    }
}
