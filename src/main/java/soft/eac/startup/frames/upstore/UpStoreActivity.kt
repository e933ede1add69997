/*
 * Hosts the upgrade store, which opens on UpStoreMainFragment. When a category is chosen there,
 * onRoute swaps in the matching screen by its route key. The route constants are the keys the main
 * fragment attaches to its categories.
 */
package soft.eac.startup.frames.upstore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import soft.eac.appmvptemplate.views.ABaseActivity
import soft.eac.startup.R
import soft.eac.startup.databinding.ActivityUpStoreBinding
import soft.eac.startup.frames.TeamFragment
import soft.eac.startup.frames.resources.ResourcePurchaseFragment

class UpStoreActivity : ABaseActivity<ActivityUpStoreBinding>(
        ActivityUpStoreBinding::class.java, R.id.flContainer) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        replace(UpStoreMainFragment())
    }

    fun onRoute(key:String){
        // Computers and offices share ResourcePurchaseFragment, and engines and servers share
        // UpStoreSubFragment, each receiving the key to tell the cases apart. Teams needs no key,
        // and an unknown key does nothing.
        when(key){
            ROUTE_COMPUTERS ->{ replace(ResourcePurchaseFragment.create(key),true)}
            ROUTE_ENGINES ->{ replace(UpStoreSubFragment.create(key),true)}
            ROUTE_OFFICES ->{  replace(ResourcePurchaseFragment.create(key),true)}
            ROUTE_TEAMS ->{ replace(TeamFragment(),true)}
            ROUTE_SERVERS ->{ replace(UpStoreSubFragment.create(key),true)}
        }
    }

    companion object{
        const val ROUTE_COMPUTERS = "computers"
        const val ROUTE_ENGINES = "engines"
        const val ROUTE_OFFICES = "offices"
        const val ROUTE_TEAMS = "teams"
        const val ROUTE_SERVERS = "cloud-servers"
        fun show(context: Context){
            context.startActivity(Intent(context,UpStoreActivity::class.java))
        }
    }
}
