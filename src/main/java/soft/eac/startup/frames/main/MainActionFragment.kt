/*
 * Renders the game's current story passage and turns its links into clickable choices. When the
 * engine reports a new passage, the fragment clears both button containers and applies the
 * passage's stat changes. It then shows the text, either at once or typed word by word in a
 * separate "Ben" panel, and builds one view per link. Clicks check money and wait timers before
 * moving the engine to the next passage. The engine's change callback is set in onResume and
 * cleared in onPause, so passages are drawn only while resumed. Typing steps and the layout
 * refresh share one main-looper handler, whose pending work applyPassage cancels first.
 */
package soft.eac.startup.frames.main

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import java.util.Date
import soft.eac.appmvptemplate.views.ABaseFragment
import soft.eac.startup.R
import soft.eac.startup.app.App
import soft.eac.startup.common.IWaitHost
import soft.eac.startup.data.Action
import soft.eac.startup.data.Link
import soft.eac.startup.data.Passage
import soft.eac.startup.databinding.FragmentMainActionBinding
import soft.eac.startup.frames.TeamFragment
import soft.eac.startup.frames.dialogs.ReviewDialog
import soft.eac.startup.frames.resources.ResourcePurchaseFragment
import soft.eac.startup.frames.topup.TopUpActivity
import soft.eac.startup.frames.wait.WaitFragment
import soft.eac.startup.views.BuyItemView
import soft.eac.startup.views.LearnMoreView

class MainActionFragment : ABaseFragment<FragmentMainActionBinding>(FragmentMainActionBinding::class.java) {

    companion object {
        private const val INTERNET_ERROR = "It looks like there is a problem with the internet.\n\n" +
                "Check the connection and try again"
    }

    /**
     * Runs on the main looper, so posted typing steps and layout requests can touch views
     * directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted last in applyPassage, so a layout pass is requested after all new views have been
     * added.
     */
    private val updateRunnable = Runnable { binding.root.requestLayout() }

    internal val binding: FragmentMainActionBinding get() = viewBinding

    /**
     * Picks the Ben layout only for the Ben container. On click, the checks run in order: ending
     * and more-games links only toast. A company still sets the image pattern, even when
     * clickAction is given. clickAction then replaces the default navigation.
     */
    private fun addAction(passage: Passage, container: ViewGroup, link: Link, clickAction: (() -> Unit)? = null) {
        val layoutId = if (container == binding.llBenContainer) {
            R.layout.view_ben_item_action_button
        } else {
            R.layout.view_list_item_action_button
        }

        val btnLayout = LayoutInflater.from(container.context).inflate(layoutId, null)
        // Width fills the container and height wraps its content; the layout was inflated
        // without a parent, so params come from here.
        container.addView(btnLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val btnAction = btnLayout.findViewById<Button>(R.id.btnAction)
        btnAction.text = link.name.capitalize()

        btnAction.setOnClickListener {
            if (link.isEnding) {
                toast("End game")
                return@setOnClickListener
            }

            if (link.isMoreGames) {
                toast("Go to game store")
                return@setOnClickListener
            }

            link.company?.let { company ->
                App.gameEngine.setImagePattern(company)
            }

            if (clickAction != null) {
                clickAction()
                return@setOnClickListener
            }

            // A link naming an unknown passage makes the click do nothing.
            val nextPassage = App.gameEngine.getPassageByName(link.link) ?: return@setOnClickListener

            // Only costly passages are checked. For example, money 50 and moneyAction -80 give
            // -30, so the top-up screen opens and the player stays on this passage.
            if (nextPassage.moneyAction < 0) {
                if (App.gameEngine.money + nextPassage.moneyAction < 0) {
                    TopUpActivity.show(requireContext(), true)
                    return@setOnClickListener
                }
            }

            // The timer comes from the current passage, not the next one. For 30, the deadline is
            // now plus 30,000 ms and the wait screen replaces this one. Subscribers skip the wait
            // and move on at once.
            if (passage.getTimer() != 0 && !App.gameBilling.hasSubscription()) {
                val timer = passage.getTimer()

                val timeout = Date(Date().time + timer * 1000)
                App.gameEngine.startTimeout(timeout)

                replace(WaitFragment.create(link, timer))

                return@setOnClickListener
            }

            App.gameEngine.setCurrentPassage(nextPassage)
        }
    }

    /**
     * Substrings of shop are matched ignoring case, and resume wins over the shop checks. The shop
     * checks then go in order: office, computers, hosting, cloud, engine. So "Cloud hosting" opens
     * "hostings". Returning true tells applyLinks the link is handled.
     */
    private fun addLearnMore(container: ViewGroup, link: Link): Boolean {
        val resumePage = link.resume
        // A missing shop becomes empty, which matches none of the words.
        val shop = link.shop ?: ""
        val office = shop.contains("office", true)
        val computer = shop.contains("computers", true)
        val hosts = shop.contains("hosting", true)
        val clouds = shop.contains("cloud", true)
        val engines = shop.contains("engine", true)

        if (resumePage != null || office || computer || hosts || clouds || engines) {
            val context = container.context
            val learnMore = LearnMoreView(context)
            learnMore.bind(link) {
                // The value passed back by LearnMoreView goes to the team screen, and employers of
                // the resume's type are unlocked.
                if (resumePage != null) {
                    (activity as MainActivity).replace(TeamFragment.create(it), true)
                    App.gameEngine.unlockEmployers(resumePage.type)
                } else if (office) {
                    (activity as MainActivity).replace(ResourcePurchaseFragment.create("offices", it), true)
                } else if (computer) {
                    (activity as MainActivity).replace(ResourcePurchaseFragment.create("computers", it), true)
                } else if (hosts) {
                    (activity as MainActivity).replace(ResourcePurchaseFragment.create("hostings", it), true)
                } else if (clouds) {
                    (activity as MainActivity).replace(ResourcePurchaseFragment.create("cloud-servers", it), true)
                } else if (engines) {
                    (activity as MainActivity).replace(ResourcePurchaseFragment.create("engines", it), true)
                }
            }
            container.addView(learnMore, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            return true
        }
        return false
    }

    /**
     * Only SET actions are handled, and names other than the three shown are ignored. Despite the
     * type name, values are added: money goes through addMoney, and the other two are incremented
     * directly.
     */
    private fun applyActions(actions: List<Action>) {
        actions.forEach { action ->
            println("Action: $action")
            when (action.type) {
                Action.Type.SET -> {
                    when (action.variable) {
                        "money" -> {
                            App.gameEngine.addMoney(action.value)
                        }
                        "subscribers" -> {
                            App.gameEngine.subscribers += action.value
                        }
                        "stability" -> {
                            App.gameEngine.stability += action.value
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Each link becomes exactly one view, chosen by the first match: learn-more, buy item,
     * investor, venture, then a plain action button.
     */
    private fun applyLinks(passage: Passage, container: ViewGroup, links: List<Link>) {
        container.removeAllViews()

        for (link in links) {
            if (addLearnMore(container, link)) continue

            if (link.isLogotype || link.isInterface) {
                val buyItemView = BuyItemView(container.context)
                // A buy item does the same money check as addAction, but it skips the ending,
                // company and timer handling.
                buyItemView.bind(link) {
                    val nextPassage = App.gameEngine.getPassageByName(link.link) ?: return@bind

                    if (nextPassage.moneyAction < 0) {
                        if (App.gameEngine.money + nextPassage.moneyAction < 0) {
                            TopUpActivity.show(requireContext(), true)
                            return@bind
                        }
                    }

                    App.gameEngine.setCurrentPassage(nextPassage)
                }
                container.addView(buyItemView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                continue
            }

            if (link.investor != null) {
                addAction(passage, container, link) {
                    // The investor is looked up by id among the "Investors" biographies; with no
                    // match, no panel opens. Accepting moves to link.link and hides the panel,
                    // while declining only hides it.
                    val resume = link.investor
                    val investor = App.gameEngine.getBiographies("Investors")
                            .firstOrNull { it.id == resume.id }
                            ?: return@addAction

                    binding.investorDetail.bindInvestor(
                            investor,
                            link.conditions,
                            {
                                App.gameEngine.setCurrentPassage(link.link)

                                binding.rollerInvestor.setVisible(false)
                            },
                            {
                                binding.rollerInvestor.setVisible(false)
                            }
                    )

                    binding.rollerInvestor.setVisible(true)
                }
                continue
            }

            // The venture number is used as a list index into "CapitalFunds". An index out of
            // range yields null, and nothing opens.
            if (link.getVenture() > -1) {
                addAction(passage, container, link) {
                    val venture = link.getVenture()
                    val capitalFund = App.gameEngine.getBiographies("CapitalFunds")
                            .getOrNull(venture)
                            ?: return@addAction

                    binding.ventureDetail.bind(
                            capitalFund,
                            link.conditions,
                            {
                                App.gameEngine.setCurrentPassage(link.link)

                                binding.rollerVenture.setVisible(false)
                            },
                            {
                                binding.rollerVenture.setVisible(false)
                            }
                    )

                    binding.rollerVenture.setVisible(true)
                }
                continue
            }

            addAction(passage, container, link)
        }
    }

    private fun applyPassage(passage: Passage) {
        // Stops the typing of an earlier passage, so its words and links don't reach this one.
        handler.removeCallbacksAndMessages(null)
        binding.llContainer.removeAllViews()
        binding.llBenContainer.removeAllViews()

        // Actions run only when isChangedPassage is true. Otherwise the passage is redrawn without
        // changing money, subscribers or stability.
        if (App.gameEngine.isChangedPassage()) {
            applyActions(passage.actions)
        }

        val text = passage.getText()
        val isBen = passage.isBen
        // For Ben passages the main message is blanked. Links go into the Ben container only after
        // typing finishes. If typing is cancelled by a newer passage, they are never added.
        if (isBen) {
            binding.tvMessage.text = ""
            setMessage(binding.tvBenMessage, text, {
                applyLinks(passage, binding.llBenContainer, passage.links)
            })
        } else {
            binding.tvMessage.text = text

            // A final passage shows its text but gets no links.
            if (passage.isFinal) {
                toast("End of game")
            } else {
                applyLinks(passage, binding.llContainer, passage.links)
            }
        }

        binding.rollerBenImage.setVisible(isBen)
        binding.rollerBenDialog.setVisible(isBen)

        // A pending timeout uses the first link as its destination. A passage without links skips
        // the check.
        if (App.gameEngine.hasTimeout()) {
            passage.links.firstOrNull()?.let { checkTimeoutExpired(it) }
        }

        handler.post(updateRunnable)
    }

    private fun checkTimeoutExpired(link: Link) {
        // The remainder is divided by 1000 with integer division. For example, 2500 gives 2 and
        // opens a two-second wait, while 900 gives 0, clears the timeout and jumps straight to the
        // link.
        val rest = App.gameEngine.getRestTimeout(Date()) / 1_000

        if (rest > 0) {
            replace(WaitFragment.create(link, rest.toInt()))
        } else {
            App.gameEngine.removeTimeout()
            App.gameEngine.setCurrentPassage(link.link)
        }
    }

    // Types the message out word by word, then calls onComplete.
    private fun setMessage(view: TextView, msg: String, onComplete: () -> Unit, timeout: Int = 0) {
        // A negative timeout or blank text finishes at once with an empty view. Otherwise the
        // first word appears after 5 ms.
        val message = msg.trim()

        if (timeout < 0 || message.isEmpty()) {
            view.text = ""
            onComplete()
            return
        }

        handler.postDelayed({
            // Splitting on single spaces leaves empty pieces where spaces repeat; the filter drops
            // them, so "a  b" is shown as "a b".
            setMessage(view, message.split(" ").onEach { it.trim() }.filter { it.isNotEmpty() }, StringBuilder(), onComplete)
        }, 5)
    }

    /**
     * Each call appends one word to the shared buffer, separated by a single space, and schedules
     * the next word 10 ms later. An index past the end calls onComplete.
     */
    private fun setMessage(view: TextView, lex: List<String>, buf: StringBuilder, onComplete: () -> Unit, index: Int = 0) {
        if (index < 0 || index >= lex.size) {
            onComplete()
            return
        }

        if (index > 0) {
            buf.append(' ')
        }
        buf.append(lex[index])

        view.text = buf.toString()

        handler.postDelayed({ setMessage(view, lex, buf, onComplete, index + 1) }, 10)
    }

    private fun showAction(title: String, action: String, call: () -> Unit) {
        binding.infoTitle.text = title
        binding.infoAction.text = action
        // The info panel is hidden before call runs, so call may show it again.
        binding.infoAction.setOnClickListener {
            binding.infoRoller.setVisible(false)
            call()
        }
        binding.infoRoller.setVisible(true)
    }

    /**
     * Does nothing when the activity is not an IWaitHost.
     */
    private fun wait(state: Boolean) {
        (activity as? IWaitHost)?.wait(state)
    }

    /**
     * An open venture panel closes first, then an investor panel. Each counts as handled, and the
     * base class gets the press only when neither is visible.
     */
    override fun onBackPressed(): Boolean {
        when {
            binding.rollerVenture.isVisible -> {
                binding.rollerVenture.setVisible(false)
            }
            binding.rollerInvestor.isVisible -> {
                binding.rollerInvestor.setVisible(false)
            }
            else -> {
                return super.onBackPressed()
            }
        }
        return true
    }

    override fun onPause() {
        super.onPause()

        // Stops engine changes made while paused from reaching these views.
        App.gameEngine.onChangePassage = null
    }

    override fun onResume() {
        super.onResume()

        if (App.gameEngine.shouldShowPremium()) {
            binding.mainToolbar.showPremium()
        }

        // The review dialog opens before the passage is drawn. It appears only if the review
        // hasn't been shown and the fragment is still attached.
        App.gameEngine.onChangePassage = {
            if (it.isReview) {
                if (!App.gameEngine.hasShownReview() && activity != null) {
                    ReviewDialog(requireActivity(), {
                        App.instanse.showReview(requireActivity())
                    }).show()
                }
            }

            applyPassage(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restart only resets the engine; the screen redraws through onChangePassage if the engine
        // reports the new passage.
        binding.mainToolbar.onRestartListener = {
            App.gameEngine.reset()
        }
    }

}
