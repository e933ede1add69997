/*
 * Shows the subscription screen. The activity puts a SubscriptionFragment into its fragment
 * container when it is created, and any Context can start it through show.
 */
package soft.eac.startup.frames.subscription

import android.content.Context
import android.content.Intent
import android.os.Bundle
import soft.eac.appmvptemplate.views.ABaseActivity
import soft.eac.startup.R
import soft.eac.startup.databinding.ActivitySubscriptionBinding

class SubscriptionActivity : ABaseActivity<ActivitySubscriptionBinding>(
    ActivitySubscriptionBinding::class.java, R.id.fragmentContainer
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added on every creation, including recreation, because
        // savedInstanceState is not checked before this call.
        replace(SubscriptionFragment())
    }

    companion object {
        fun show(context: Context) {
            context.startActivity(Intent(context, SubscriptionActivity::class.java))
        }
    }


}
