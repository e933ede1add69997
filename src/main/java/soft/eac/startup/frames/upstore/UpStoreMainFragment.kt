/*
 * Lists the upgrade store's categories and reports taps to the hosting activity. provideAdapter
 * fills the adapter with five fixed categories, each with a title, subtitle, image name and route
 * key. Tapping one calls UpStoreActivity.onRoute with its key, which opens that category's screen.
 * The nested Adapter creates one UpStoreCategoryView per row and binds each row to its data and
 * the tap callback.
 */
package soft.eac.startup.frames.upstore

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import soft.eac.appmvptemplate.tools.ABaseListAdapter
import soft.eac.appmvptemplate.views.ABaseListFragment
import soft.eac.startup.R
import soft.eac.startup.databinding.FragmentUpStoreMainBinding
import soft.eac.startup.views.UpStoreCategoryView

class UpStoreMainFragment : ABaseListFragment<UpStoreCategoryView.Type, RecyclerView.ViewHolder>(
        FragmentUpStoreMainBinding::class.java, R.id.rvList) {
    override fun provideAdapter(): Adapter {
        // The list order is the on-screen order, and each fourth argument must match a case in
        // UpStoreActivity.onRoute, or the tap does nothing.
        return adapter.also {a ->
            a.setData(
                    mutableListOf(
                            UpStoreCategoryView.Type(
                                    "Computers",
                                    "Significantly reduce development time",
                                    "images_computer_best",
                                    UpStoreActivity.ROUTE_COMPUTERS
                            ),
                            UpStoreCategoryView.Type(
                                    "Engines",
                                    "Improve the stability of your platforms",
                                    "ic_engines",
                                    UpStoreActivity.ROUTE_ENGINES
                            ),
                            UpStoreCategoryView.Type(
                                    "Team",
                                    "No startup can succeed without a great team",
                                    "images_shop_team",
                                    UpStoreActivity.ROUTE_TEAMS
                            ),
                            UpStoreCategoryView.Type(
                                    "Hostings",
                                    "Expand the boundaries of your user base",
                                    "images_cloudserver_large",
                                    UpStoreActivity.ROUTE_SERVERS
                            ),
                            UpStoreCategoryView.Type(
                                    "Offices",
                                    "Create a great work environment for your team",
                                    "images_office_small",
                                    UpStoreActivity.ROUTE_OFFICES
                            )
                    )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivBack.setOnClickListener { activity?.onBackPressed() }
    }

    /**
     * Created with the fragment, before any view exists. The cast means this fragment must be
     * hosted by UpStoreActivity, or a tap throws ClassCastException.
     */
    private val adapter:Adapter = Adapter {
        (activity as UpStoreActivity).onRoute(it.key)
    }

    private  val binding:FragmentUpStoreMainBinding get(){
        // Cast to the binding class given to the constructor, so that ivBack can be reached.
        return viewBinding as FragmentUpStoreMainBinding
    }


    class Adapter(
            private val onSelect:(UpStoreCategoryView.Type)->Unit
    ):ABaseListAdapter<RecyclerView.ViewHolder,UpStoreCategoryView.Type>(){
        /**
         * Rows have a single view type, so every holder's itemView is the UpStoreCategoryView
         * built in onCreateViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as UpStoreCategoryView).bind(getData()[position],onSelect)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
                RecyclerView.ViewHolder {
            val itemView = UpStoreCategoryView(parent.context).also{
                // Full width and content height, so each category row spans the list.
                it.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass just wraps the
            // view.
            return object:RecyclerView.ViewHolder(itemView){}
        }
    }
}
