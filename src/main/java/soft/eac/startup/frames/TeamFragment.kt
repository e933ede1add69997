/*
 * Shows hireable employees grouped by tab tag, using a reusable list of item views and a detail
 * panel in the roller view. The Link argument picks the first tab by its resume type and, for a
 * resume id of 0 or more, opens that employee's detail once the view is ready. Hiring checks money
 * against salary, then either opens top-up or moves the game to the link's passage and goes back.
 */
package soft.eac.startup.frames

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import soft.eac.appmvptemplate.common.childViews
import soft.eac.appmvptemplate.common.visible
import soft.eac.appmvptemplate.views.ABaseFragment
import soft.eac.startup.app.App
import soft.eac.startup.common.toMoney
import soft.eac.startup.data.Biography
import soft.eac.startup.data.Link
import soft.eac.startup.data.Resume
import soft.eac.startup.databinding.FragmentTeamBinding
import soft.eac.startup.frames.dialogs.AlDialog
import soft.eac.startup.frames.topup.TopUpActivity
import soft.eac.startup.views.EmployerItemView
import soft.eac.startup.views.EmployerTypeView

class TeamFragment: ABaseFragment<FragmentTeamBinding>(FragmentTeamBinding::class.java) {

    private val binding: FragmentTeamBinding get() = viewBinding

    /**
     * Passed to the detail panel as its close callback.
     */
    private val onCloseDetail = {
        setRollerViewVisible(false)
    }

    /**
     * Hiring happens only if the current passage has a link whose resume id equals this
     * biography's id. Example: money 100 and salary 150 give -50, so top-up opens.
     */
    private val onHire: (Biography) -> Unit = { biography ->
        println("onHire => $biography")
        App.gameEngine.getCurrentPassage().links.firstOrNull {
            it.resume?.id == biography.id
        }?.let { link ->
            if (App.gameEngine.money - biography.salary.toMoney().toInt() < 0) {
                context?.let { TopUpActivity.show(it, true) }
            } else {
                biography.onHire()
                // The passage changes before leaving, so the previous screen sees the new passage.
                App.gameEngine.setCurrentPassage(link.link)
                activity?.onBackPressed()
            }
        }
    }

    private val link: Link? get() = arguments?.getParcelable(ARG_LINK)

    private fun onSelected(tag: String) {
        val context = context ?: return
        val biographies = App.gameEngine.getBiographies(tag)
        binding.llContainer.apply {
            // The container only grows and never drops views. Example: 5 views and 3 biographies
            // give -2, so none are added and views 3 and 4 stay hidden.
            val dif = biographies.size - childCount
            if (dif <= 0) {
                return@apply
            }
            for (i in childCount until biographies.size) {
                addView(EmployerItemView(context), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }

        val list = binding.llContainer.childViews<EmployerItemView>()

        // Hiding everything first keeps extra views from an earlier, larger tab out of sight.
        for (emp in list) {
            emp.visible(false)
        }

        // The lock is checked at click time, not at bind time.
        val onMore: (Biography) -> Unit = {
            if (App.gameEngine.isUnlockedEmployers(tag)) {
                showDetail(it)
            } else {
                onShowLockedEmployerDialog(tag)
            }
        }

        biographies.forEachIndexed { i, biography ->
            list[i].apply {
                bind(biography, onMore)
                visible(true)
            }
        }
    }

    internal fun onShowLockedEmployerDialog(tag: String) {
        context ?: return
        AlDialog(requireActivity(), "These employees are not yet available")
            .show()
    }

    private fun setRollerViewVisible(state: Boolean) {
        binding.rollerView.setVisible(state)
    }

    internal fun showDetail(biography: Biography) {
        binding.employerDetail.bindEmployee(biography, onHire, onCloseDetail)
        setRollerViewVisible(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a link or resume, id -1 with type "Developers" selects that tab and opens no
        // detail.
        val resume = link?.resume ?: Resume(-1, "Developers")

        val tabs = binding.llTabContainer.childViews<EmployerTypeView>()

        binding.ivBack.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.rollerView.onChangeShowListener = { _, show ->
            binding.flRollerBackground.visible(show)
        }

        binding.flRollerBackground.setOnClickListener {
            binding.rollerView.setVisible(false)
        }

        // Listeners must be set before the loop below, which uses callOnClick to pick the first
        // tab.
        for (tab in tabs) {
            tab.setOnClickListener { _ ->
                for (other in tabs) {
                    other.setActive(other == tab)
                }
                onSelected(tab.tag.toString())
            }
        }

        for (tab in tabs) {
            // The match ignores case; a null resume type matches no tab.
            if (tab.tag.toString().equals(resume.type, true)) {
                tab.callOnClick()
            }
        }

        if (resume.id > -1) {
            App.gameEngine.getBiographies(resume.type ?: "")
                .firstOrNull { it.id == resume.id }?.let { biography ->
                    binding.rollerView.post {
                        showDetail(biography)
                    }
                }
        }

    }

    companion object {
        private const val ARG_LINK = "ARG_LINK"

        /**
         * The link goes into the Bundle arguments, which the getter above reads each time.
         */
        fun create(link: Link): TeamFragment {
            return TeamFragment().apply {
                arguments = Bundle().also {
                    it.putParcelable(ARG_LINK, link)
                }
            }
        }
    }
}
