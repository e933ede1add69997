/*
 * Holds the state of a passage-based game for an Android app. Construction parses three raw JSON
 * resources (scenario, biographies, products) and restores the saved key lists. Money, stability,
 * subscribers, the current passage name and timeouts are read from and written to App.storage on
 * every access, so storage is the shared source of truth. Setters persist first and then notify
 * registered listeners. Entering a new passage also advances a step counter that decides when an
 * ad is raised, and reset() returns storage and memory to a new-game state before re-entering the
 * start passage.
 */
package soft.eac.startup

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStreamReader
import java.security.SecureRandom
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import soft.eac.startup.app.App
import soft.eac.startup.app.statistics.Statistics
import soft.eac.startup.data.Biography
import soft.eac.startup.data.GamePurchase
import soft.eac.startup.data.Passage
import soft.eac.startup.data.Product
import soft.eac.startup.data.Products
import soft.eac.startup.data.Scenario

/**
 * The context opens the raw resources and shows toasts; App.storage, App.statistics and
 * App.gameBilling are reached as globals.
 */
class GameEngine(private val context: Context) {
    companion object {
        /**
         * Category keys accepted by getProducts, where they are compared ignoring case; the level
         * names pick sub-lists inside a category.
         */
        const val PRODUCT_COMPUTERS = "computers"
        const val PRODUCT_HOSTINGS = "hostings"
        const val PRODUCT_LVL_CUSTOM = "Custom"
        const val PRODUCT_SERVERS = "cloud-servers"
        const val PRODUCT_LVL_READY_MADE = "Ready-Made"
        const val PRODUCT_ENGINES = "engines"

        /**
         * Ready-made engine group used when getProducts gets no second level.
         */
        const val READY_MADE_IT_DEV = "IT-Developers"
        const val READY_MADE_PLUS = "EnginePlus"

        /**
         * Storage keys. reset() clears only some of them, so purchased money, the pending-ad flag
         * and the review flag survive it.
         */
        private const val KEY_IS_NEED_SHOW_ADMOB = "KEY_IS_NEED_SHOW_ADMOB"
        private const val KEY_ADMOB_STEP_TRACKER_COUNTER = "KEY_ADMOB_STEP_TRACKER_COUNTER"
        private const val KEY_CURRENT_PASSAGE_NAME = "KEY_CURRENT_PASSAGE_NAME"
        private const val KEY_GAME_MONEY_NAME = "KEY_GAME_MONEY_NAME"
        private const val KEY_PURCHASED_MONEY_NAME = "KEY_PURCHASED_MONEY_NAME"
        private const val KEY_STABILITY_NAME = "KEY_STABILITY_NAME"
        private const val KEY_SUBSCRIBERS_NAME = "KEY_SUBSCRIBERS_NAME"
        private const val KEY_UNLOCKED_EMPLOYERS_NAME = "KEY_UNLOCKED_EMPLOYERS_NAME"
        private const val KEY_HIRED_EMPLOYERS_NAME = "KEY_HIRED_EMPLOYERS_NAME"
        private const val KEY_PURCHASED_PRODUCTS_NAME = "KEY_PURCHASED_PRODUCTS_NAME"
        private const val KEY_END_TIMEOUT_NAME = "KEY_END_TIMEOUT_NAME"
        private const val KEY_LAST_IMAGE_PATTERN = "KEY_LAST_IMAGE_PATTERN"
        private const val KEY_SHOW_REVIEW = "KEY_SHOW_REVIEW"

        /**
         * An ad is due each time the step counter reaches a multiple of this, e.g. 7, 14, 21.
         */
        private const val ADMOB_COUNT_STEP_PERIOD = 7

        /**
         * Lazy, so the string resources are looked up through App.instanse on first use rather
         * than when the companion loads. addPurchasedMoney matches a sku against this list and
         * credits its money amount.
         */
        val gamePurchases: List<GamePurchase> by lazy {
            listOf(
                GamePurchase("money_purchase_debug", 1000),
                GamePurchase("money_purchase_debug_2", 1000),
                GamePurchase(string(R.string.com_led_startup_small), 15_000, 4.99),
                GamePurchase(string(R.string.com_led_startup_medium), 50_000, 9.99),
                GamePurchase(string(R.string.com_led_startup_big), 250_000, 19.99),
                GamePurchase(string(R.string.com_led_startup_superbig), 1_000_000, 29.99),
                GamePurchase(string(R.string.com_led_startup_legendary), 10_000_000, 99.99)
            )
        }

        val gameSubscriptions = listOf("com.led.startup.weekly", "com.led.startup.annuall")

        private fun string(@StringRes stringId: Int) = App.instanse.getString(stringId)
    }

    private val gson = Gson()
    private lateinit var scenario: Scenario
    private lateinit var biographies: Map<String, List<Biography>>
    private lateinit var products: Products
    /**
     * Set when a different passage is entered; isChangedPassage() reads and clears it in one step.
     */
    private val isChangedPassage: AtomicBoolean = AtomicBoolean()
    /**
     * Each listener list is guarded by synchronizing on the list itself. A listener gets the
     * current value right after registering and again on every later change.
     */
    private val onChangeMoneyListeners = mutableListOf<((Int) -> Unit)>()
    private val onChangeSubscribesListeners = mutableListOf<((Int) -> Unit)>()
    private val onChangeStabilityListeners = mutableListOf<((Int) -> Unit)>()
    /**
     * Null until setCurrentPassage runs; while it is null, getCurrentPassage falls back to the
     * stored passage name.
     */
    private var currentPassage: Passage? = null

    /**
     * Filled by load() from stored JSON arrays. Entries are kept lowercase, so lookups ignore
     * case.
     */
    private lateinit var unlockedEmployers: MutableList<String>
    private lateinit var hiredEmployers: MutableList<String>
    private lateinit var purchasedProducts: MutableList<String>
    /**
     * An ad request left pending by the step counter is delivered as soon as a listener is
     * attached.
     */
    var onRiseAdMobListener: (() -> Unit)? = null
        set(value) {
            field = value
            if ( value != null && needShowAdMob ) {
                value()
            }
        }


    /**
     * A new listener is called at once with the current passage, so it does not have to query it
     * separately.
     */
    var onChangePassage: ((Passage) -> Unit)? = null
        set(value) {
            field = value
            value?.invoke(getCurrentPassage())
        }

    /**
     * Only records the request; shouldShowPremium() also requires that no subscription is active.
     */
    var shouldShowPremium: Boolean = false

    init {
        // Must run first, because scenario and the lists are lateinit and the code below uses
        // them.
        load()
        // A new game starts as reset() leaves one: on the start passage, with its macros to apply.
        if (App.storage.getString(KEY_CURRENT_PASSAGE_NAME) == null) setCurrentPassage(scenario.startPassage)
    }

    /**
     * Total spendable money. The setter of either part notifies money listeners with this sum, not
     * with the part that changed.
     */
    val money: Int
        get() = gameMoney + purchasedMoney

    var stability: Int
        get() = App.storage.getInt(KEY_STABILITY_NAME, 0)
        set(value) {
            // Written before listeners run, so a listener that reads stability sees the new value;
            // subscribers works the same way.
            App.storage.put(KEY_STABILITY_NAME, value).apply()
            onChangeStability(value)
        }

    fun addOnChangeStability(listener: ((Int) -> Unit)) {
        synchronized(onChangeStabilityListeners) {
            onChangeStabilityListeners.add(listener)
            listener(stability)
        }
    }

    fun removeOnChangeStability(listener: ((Int) -> Unit)) : Boolean {
        return synchronized(onChangeStabilityListeners) {
            onChangeStabilityListeners.remove(listener)
        }
    }

    private fun onChangeStability(stability: Int) : List<((Int) -> Unit)> {
        synchronized(onChangeStabilityListeners) {
            onChangeStabilityListeners.forEach { listener -> listener.invoke(stability) }
        }
        return onChangeStabilityListeners
    }


    var subscribers: Int
        get() = App.storage.getInt(KEY_SUBSCRIBERS_NAME, 0)
        set(value) {
            App.storage.put(KEY_SUBSCRIBERS_NAME, value).apply()
            onChangeSubscribes(value)
        }

    fun addOnChangeSubscribes(listener: ((Int) -> Unit)) {
        synchronized(onChangeSubscribesListeners) {
            onChangeSubscribesListeners.add(listener)
            listener(subscribers)
        }
    }

    fun removeOnChangeSubscribes(listener: ((Int) -> Unit)) : Boolean {
        return synchronized(onChangeSubscribesListeners) {
            onChangeSubscribesListeners.remove(listener)
        }
    }

    private fun onChangeSubscribes(subscribers: Int) : List<((Int) -> Unit)> {
        synchronized(onChangeSubscribesListeners) {
            onChangeSubscribesListeners.forEach { listener -> listener.invoke(subscribers) }
        }
        return onChangeSubscribesListeners
    }

    /**
     * Money is kept in two stored parts so that addMoney can spend purchased money before earned
     * money.
     */
    private var gameMoney: Int
        get() = App.storage.getInt(KEY_GAME_MONEY_NAME, 0)
        set(value) {
            App.storage.put(KEY_GAME_MONEY_NAME, value).apply()
            onChangeMoney(money)
        }

    private var purchasedMoney: Int
        get() = App.storage.getInt(KEY_PURCHASED_MONEY_NAME, 0)
        set(value) {
            App.storage.put(KEY_PURCHASED_MONEY_NAME, value).apply()
            onChangeMoney(money)
        }

    private var needShowAdMob: Boolean
        get() = App.storage.getBoolean(KEY_IS_NEED_SHOW_ADMOB, false)
        set(value) {
            App.storage.put(KEY_IS_NEED_SHOW_ADMOB, value).apply()
        }

    /**
     * -1 means the tracker is off. turnOnStepTrackerForAdMob sets it to 0, and each changed
     * passage adds one while it is on.
     */
    private var adMobStepTrackerCounter: Int
        get() = App.storage.getInt(KEY_ADMOB_STEP_TRACKER_COUNTER, -1)
        set(value) {
            App.storage.put(KEY_ADMOB_STEP_TRACKER_COUNTER, value).apply()
            // Only positive values can trigger an ad, so the 0 and -1 written when enabling or
            // resetting never do.
            if (value > 0) {
                val isOnTimer = value % ADMOB_COUNT_STEP_PERIOD == 0
                // The flag stays true until onAdMobShowed clears it, even across later steps that
                // are not multiples.
                needShowAdMob = needShowAdMob || isOnTimer

                if (isOnTimer) {
                    // Example: the counter goes from 6 to 7, and 7 % 7 == 0, so the flag is set
                    // and the listener fires; at 8 nothing new happens.
                    onRiseAdMobListener?.invoke()
                }
            }
        }


    fun addOnChangeMoney(listener: ((Int) -> Unit)) {
        synchronized(onChangeMoneyListeners) {
            onChangeMoneyListeners.add(listener)
            listener(money)
        }
    }

    fun removeOnChangeMoney(listener: ((Int) -> Unit)): Boolean {
        return synchronized(onChangeMoneyListeners) {
            onChangeMoneyListeners.remove(listener)
        }
    }

    private fun onChangeMoney(money: Int): List<((Int) -> Unit)> {
        synchronized(onChangeMoneyListeners) {
            onChangeMoneyListeners.forEach { listener -> listener.invoke(money) }
        }
        return onChangeMoneyListeners
    }

    private fun biographyStream(): InputStreamReader = InputStreamReader(context.resources.openRawResource(R.raw.biography))
    private fun scenarioStream(): InputStreamReader = InputStreamReader(context.resources.openRawResource(R.raw.thestartup))
    private fun productsStream(): InputStreamReader = InputStreamReader(context.resources.openRawResource(R.raw.products))

    /**
     * Missing keys default to an empty JSON array, so a new game parses to empty lists.
     */
    private fun loadUnlockedEmployers() : String? = App.storage.getString(KEY_UNLOCKED_EMPLOYERS_NAME, "[]")
    private fun loadHiredEmployers() : String? = App.storage.getString(KEY_HIRED_EMPLOYERS_NAME, "[]")
    private fun loadPurchasedProducts() : String? = App.storage.getString(KEY_PURCHASED_PRODUCTS_NAME, "[]")

    private fun load() {
        // Each reader is closed by use after parsing. The biography and product files are wrapped
        // in a root object, and the !! throws if the "Biography" or "Products" key is absent.
        this.scenario = scenarioStream().use { gson.fromJson(it, Scenario::class.java) }
        this.biographies = biographyStream().use { gson.fromJson<HashMap<String, HashMap<String, List<Biography>>>>(it, object: TypeToken<HashMap<String, HashMap<String, List<Biography>>>>() {}.type)["Biography"]!! }
        this.products = productsStream().use { gson.fromJson<HashMap<String, Products>>(it, object : TypeToken<HashMap<String, Products>>() {}.type)["Products"]!! }

        // The ArrayList TypeToken gives Gson a mutable list type, which the later add() calls
        // need.
        val type = object: TypeToken<ArrayList<String>>() {}.type
        unlockedEmployers = gson.fromJson(loadUnlockedEmployers(), type)
        hiredEmployers = gson.fromJson(loadHiredEmployers(), type)
        purchasedProducts = gson.fromJson(loadPurchasedProducts(), type)
    }

    private fun saveUnlockedEmployers() {
        App.storage.put(KEY_UNLOCKED_EMPLOYERS_NAME, gson.toJson(unlockedEmployers)).apply()
    }

    private fun saveHiredEmployers() {
        App.storage.put(KEY_HIRED_EMPLOYERS_NAME, gson.toJson(hiredEmployers)).apply()
    }

    private fun savePurchasedProducts() {
        App.storage.put(KEY_PURCHASED_PRODUCTS_NAME, gson.toJson(purchasedProducts)).apply()
    }

    /**
     * An unknown key gives an empty list rather than null.
     */
    fun getBiographies(key: String): List<Biography> {
        return biographies[key] ?: listOf<Biography>()
    }

    fun getPassageByName(name: String?): Passage? {
        return scenario.getPassageByName(name)
    }

    /**
     * The key is matched ignoring case, and any unknown key falls through to offices. Computers
     * and offices return their list only when lvl1 is null. Hostings default to Custom and servers
     * to Ready-Made. For engines, lvl1 must equal "Custom" exactly to get the custom list;
     * otherwise lvl2 picks a ready-made group, defaulting to IT-Developers. For example,
     * getProducts("ENGINES") returns the IT-Developers list.
     */
    fun getProducts(key: String, lvl1: String? = null, lvl2: String? = null): List<Product> {
        return when {
            GameEngine.PRODUCT_COMPUTERS.equals(key, true) -> {
                if (lvl1 == null) {
                    return products.computers
                }
                listOf<Product>()
            }
            GameEngine.PRODUCT_HOSTINGS.equals(key, true) -> products.hostings[lvl1 ?: GameEngine.PRODUCT_LVL_CUSTOM] ?: listOf()
            GameEngine.PRODUCT_SERVERS.equals(key, true) -> products.servers[lvl1 ?: GameEngine.PRODUCT_LVL_READY_MADE] ?: listOf()
            GameEngine.PRODUCT_ENGINES.equals(key, true) -> {
                if(lvl1 == GameEngine.PRODUCT_LVL_CUSTOM) {
                    return products.engines.custom
                }
                products.engines.readyMade[lvl2 ?: GameEngine.READY_MADE_IT_DEV] ?: listOf()
            }
            else -> {
                if (lvl1 == null) {
                    return products.offices
                }
                listOf<Product>()
            }
        }
    }

    fun setCurrentPassage(name: String?) {
        // Throws IllegalStateException when the scenario has no passage of that name.
        val passage = getPassageByName(name) ?: throw IllegalStateException("Passage \"$name\" not found")
        setCurrentPassage(passage)
    }

    fun getCurrentPassage(): Passage {
        // Lookup order is the cached passage, then the stored name, then the scenario's start
        // passage. A stored name that no longer exists in the scenario throws.
        currentPassage?.let { return it }

        val currentPassageName = App.storage.getString(KEY_CURRENT_PASSAGE_NAME)
        return if (currentPassageName == null) scenario.startPassage else getPassageByName(currentPassageName) ?: throw IllegalStateException("Passage \"$currentPassageName\" not found")
    }

    fun isChangedPassage(): Boolean {
        // Reading consumes the flag, so only the first caller after a change sees true.
        return isChangedPassage.getAndSet(false)
    }

    fun isUnlockedEmployers(key: String): Boolean {
        // lowercase() uses invariant-locale rules, which match how the entries were stored.
        return unlockedEmployers.contains(key.lowercase())
    }

    fun isHiredEmployers(key: String): Boolean {
        return hiredEmployers.contains(key.lowercase())
    }

    fun isPurchasedProduct(key: String): Boolean {
        return purchasedProducts.contains(key.lowercase())
    }

    /**
     * Null keys are ignored and duplicates are not added twice; storage is rewritten only when the
     * list grows.
     */
    fun unlockEmployers(key: String?) {
        if( key == null ) {
            return
        }
        key.lowercase().also {
            if (!unlockedEmployers.contains(it)) {
                unlockedEmployers.add(it)
                saveUnlockedEmployers()
            }
        }
    }

    fun onHireEmployers(key: String?) {
        if( key == null ) {
            return
        }
        key.lowercase().also {
            if (!hiredEmployers.contains(it)) {
                hiredEmployers.add(it)
                saveHiredEmployers()
            }
        }
    }

    fun onPurchaseProduct(key: String?) {
        if( key == null ) {
            return
        }
        key.lowercase().also {
            if (!purchasedProducts.contains(it)) {
                purchasedProducts.add(it)
                savePurchasedProducts()
            }
        }
    }

    /**
     * An unknown sku is ignored: no money is added and no revenue is reported.
     */
    fun addPurchasedMoney(sku: String, purchaseData: String, dataSignature: String) {
        gamePurchases
            .firstOrNull { it.sku == sku }
            ?.also {
                purchasedMoney += it.money
                App.statistics.revenue(sku, it.realMoney, Statistics.ALL_CHANNELS, purchaseData, dataSignature)
            }
    }

    /**
     * Gains go to earned money, and losses come out of purchased money first. Example: with
     * purchased 100 and earned 50, a value of -130 gives a sum of -30, so purchased becomes 0,
     * earned becomes 20 and purchases are reset. An exact payoff (sum 0) also takes the else
     * branch and resets purchases.
     */
    fun addMoney(value: Int) {
        when {
            (value == 0) -> {
                // Nothing
            }

            (value > 0) -> {
                gameMoney += value
            }

            else -> {
                val sum = purchasedMoney + value
                if (sum > 0) {
                    purchasedMoney += value
                } else {
                    purchasedMoney = 0
                    gameMoney += sum
                    App.gameBilling.resetPurchases()
                }
            }
        }
    }

    fun setCurrentPassage(passage: Passage) {
        println("setCurrentPassage => ${passage.name}")
        // Re-entering the same passage leaves the flag false, so the step counter does not
        // advance.
        isChangedPassage.set(currentPassage == null || currentPassage != passage)
        currentPassage = passage

        // A review passage restarts the tracker at 0. When that passage is also a change, the
        // increment below makes it 1, so the first ad comes six changed passages later.
        if( passage.isReview ) {
            turnOnStepTrackerForAdMob()
        }

        if (isChangedPassage.get()) {
            // card changed, update counter
            onNextStepAdMob()
        }

        // The name is saved before the listener runs, so the game resumes here after a restart.
        App.storage.put(KEY_CURRENT_PASSAGE_NAME, passage.name).apply()
        onChangePassage?.invoke(passage)
    }

    private fun onNextStepAdMob() {

        if( adMobStepTrackerCounter > -1 ) {
            adMobStepTrackerCounter++
        }
    }

    /**
     * This is also called while tracking is already on, so every review passage restarts the
     * count.
     */
    private fun turnOnStepTrackerForAdMob() {
        adMobStepTrackerCounter = 0
    }

    fun setImagePattern(value: String?) {
        // Stored lowercased with the default locale; null removes the stored pattern.
        val pattern = value?.lowercase(Locale.getDefault())
        if (pattern == null) {
            App.storage.remove(KEY_LAST_IMAGE_PATTERN).apply()
        } else {
            App.storage.put(KEY_LAST_IMAGE_PATTERN, pattern).apply()
        }
    }

    fun getImagePattern(): String? {
        return App.storage.getString(KEY_LAST_IMAGE_PATTERN)
    }

    fun showPremium() {
        shouldShowPremium = true
    }

    fun shouldShowPremium(): Boolean {
        return this.shouldShowPremium && !App.gameBilling.hasSubscription()
    }

    /**
     * Clears only the pending flag. The step counter keeps running, so the next multiple raises
     * the flag again.
     */
    fun onAdMobShowed() {
        needShowAdMob = false
    }

    // A fresh random nonce for each attestation request, so an old answer can't be replayed.
    fun getSafetyNonce(): ByteArray = ByteArray(18).also { SecureRandom().nextBytes(it) }

    fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The end time is stored as a Gson-serialised Date. The result is the milliseconds left, never
     * below 0, and 0 when no timeout is stored. Example: an end time of 10_000 with now at 7_500
     * gives 2_500, and now at 12_000 gives 0.
     */
    fun getRestTimeout(currentDate: Date) : Long {
        App.storage.getString(KEY_END_TIMEOUT_NAME)?.also {
            val endAt: Long = gson.fromJson(it, Date::class.java).time
            return Math.max(endAt - currentDate.time, 0)
        }
        return 0
    }

    fun hasTimeout() : Boolean {
        // An expired timeout still counts here until removeTimeout clears it.
        return App.storage.getString(KEY_END_TIMEOUT_NAME, "").isNotEmpty()
    }

    /**
     * The date given is the moment the timeout ends, which is how getRestTimeout reads it.
     */
    fun startTimeout(date: Date) {
        App.storage.put(KEY_END_TIMEOUT_NAME, gson.toJson(date)).apply()
    }

    fun removeTimeout() {
        App.storage.remove(KEY_END_TIMEOUT_NAME).apply()
    }

    /**
     * Returns the previous value and marks the review as shown, so the first call yields false and
     * every later call yields true.
     */
    fun hasShownReview() : Boolean {
        return App.storage.getBoolean(KEY_SHOW_REVIEW, false).also {
            if (!it) {
                App.storage.put(KEY_SHOW_REVIEW, true).apply()
            }
        }
    }

    /**
     * Purchased money, the review flag and the pending-ad flag are kept. currentPassage is set to
     * null before the last line, so getCurrentPassage falls back to the start passage. That counts
     * as a passage change, but the tracker is off at -1, so no ad step is taken.
     */
    fun reset() {
        App.storage
            .remove(KEY_CURRENT_PASSAGE_NAME)
            .remove(KEY_UNLOCKED_EMPLOYERS_NAME)
            .remove(KEY_HIRED_EMPLOYERS_NAME)
            .remove(KEY_PURCHASED_PRODUCTS_NAME)
            .remove(KEY_END_TIMEOUT_NAME)
            .apply()
        // The in-memory lists must be cleared too, because load() runs only at construction.
        unlockedEmployers.clear()
        hiredEmployers.clear()
        purchasedProducts.clear()
        // Each of these setters notifies its listeners with the new value 0.
        gameMoney = 0
        subscribers = 0
        stability = 0

        adMobStepTrackerCounter = -1
        currentPassage = null
        setImagePattern(null)

        setCurrentPassage(getCurrentPassage())
    }
}
