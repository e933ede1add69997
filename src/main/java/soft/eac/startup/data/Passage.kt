/*
 * Holds one story passage with its raw text and flags, and builds its display text and action list
 * together on first use of getText or actions, then caches both. Building turns each <<...>> macro
 * into an Action, strips [[...]] markup and blank-line runs, and fills "%@" placeholders from the
 * game engine's money or the passage timer.
 */
package soft.eac.startup.data

import java.text.NumberFormat
import java.util.Locale
import soft.eac.appmvptemplate.common.Tools
import soft.eac.startup.app.App

data class Passage(
    val name: String,
    private val text: String,
    val pid: String,
    val links: List<Link>,
    private val initialMoney: Int,
    val isBen: Boolean,
    private val timer: Int,
    val tags: List<String>?,
    private val `final`: Int,
    private val review: Int
) {

    /**
     * Clamps the timer to the 2700-second cap, so 3600 gives 2700.
     */
    fun getTimer(): Int = if (timer > TOP_BOUND_OF_TIMEOUT) TOP_BOUND_OF_TIMEOUT else timer

    val actions: List<Action>
        get() {
            if (_actions == null) prepareTextAndActions()
            return _actions!!
        }

    fun getText(): String {
        if (_text == null) prepareTextAndActions()
        return _text!!
    }

    var _text: String? = null
    private var _actions: MutableList<Action>? = null

    /**
     * Seconds are split into whole hours and minutes, and leftover seconds are dropped; 5400 is
     * clamped to 2700, so hours is 0 and the text is "45" plus the minute word from Tools.morph.
     */
    private val stringTime: String
        get() {
            val currentTime = getTimer()
            val hours = currentTime / 3600
            val minutes = (currentTime - hours * 3600) / 60
            val hoursTxt = arrayOf("hour", "hours", "hours")
            val minutesTxt = arrayOf("minute", "minutes", "minutes")

            return if (hours > 0) {
                if (minutes == 0) "$hours ${Tools.morph(hours, hoursTxt)}"
                else "$hours ${Tools.morph(hours, hoursTxt)} $minutes ${Tools.morph(minutes, minutesTxt)}"
            } else {
                "$minutes ${Tools.morph(minutes, minutesTxt)}"
            }
        }

    // <<...>> macros become actions, [[...]] markup is stripped from the text
    private fun prepareTextAndActions() {
        // The local copy shadows the constructor value, so the raw text is kept unchanged for
        // later reads.
        var text = text
        val actions: MutableList<Action> = ArrayList()
        ("<<[^>]+>>".toRegex().findAll(text)).forEach { m ->
            text = text.replace(m.value, "")
            // Drops the two-character delimiters on each side before parsing, so "<<money 500>>"
            // passes "money 500".
            actions.add(Action.from(m.value.substring(2, m.value.length - 2)))
        }
        ("\\[\\[[^\\]]+\\]\\]".toRegex().findAll(text)).forEach { m -> text = text.replace(m.value, "") }
        // Runs of two or more newlines are removed entirely rather than collapsed to one.
        text = text.replace("\n{2,}".toRegex(), "")
        val moneyAction = actions.firstOrNull { a -> ACTION_MONEY == a.variable }
        if (moneyAction != null || isInitialMoney()) {
            val format = NumberFormat.getNumberInstance(Locale.getDefault())
            val money = App.gameEngine.money
            // A nonzero engine balance wins; otherwise the money macro's value is used, or 0. With
            // a balance of 0 and a macro value of 1500, a US locale gives "$1,500".
            val moneyValue = if (money != 0) money
                             else moneyAction?.value ?: 0
            text = text.replace("%@", "$" + format.format(moneyValue))
        }
        // Money replacement, when it runs, has already filled every "%@", so the timer text only
        // lands where no money step applied.
        text = if (timer > 0) text.replace("%@", stringTime) else text
        _text = text
        _actions = actions
    }

    /**
     * Reading actions here triggers preparation if it has not run yet.
     */
    val moneyAction: Int get() = actions.firstOrNull { a -> ACTION_MONEY == a.variable }?.value ?: 0

    val isFinal: Boolean get() {
        // Any nonzero value counts as final, while the initial-money flag below needs exactly 1.
        return `final` != 0
    }

    fun isInitialMoney(): Boolean {
        return initialMoney == 1
    }

    val isReview: Boolean get() = review != 0

    companion object {

        private const val TOP_BOUND_OF_TIMEOUT = 2700 // 45 min

        const val ACTION_MONEY = "money"
        const val ACTION_STABILITY = "stability"
        const val ACTION_SUBSCRIBERS = "subscribers"
    }
}
