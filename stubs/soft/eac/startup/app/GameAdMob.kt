// Stand-in for the ad network behind App.gameAdMob (the code names no ad SDK): shows no ad and
// answers each request as if the ad had run to its end.
package soft.eac.startup.app

import android.app.Activity

class GameAdMob {
    companion object {
        const val REWARDED = 2
        const val FAILED = -1
    }

    /**
     * callback(shown): true, the interstitial was shown and closed.
     */
    fun showInterstitial(activity: Activity, callback: (Boolean) -> Unit) {
        activity.runOnUiThread { callback(true) }
    }

    /**
     * callback(code): REWARDED, the rewarded ad was watched to its end (FAILED when it could not be shown).
     */
    fun showRewarded(activity: Activity, callback: (Int) -> Unit) {
        activity.runOnUiThread { callback(if (activity.isFinishing) FAILED else REWARDED) }
    }
}
