package soft.eac.appmvptemplate.views

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * An interface class to handle actions on the [Activity] starts like show a [Toast]
 * The concept of this class is DUTY or AXON. An Axon refers to the long, usually thin, fiber that
 * connects with other nerve cells. The axon's function is to transmit information or impulses or
 * signals to another cell of the nervous system. You can imagine [Activity] class as a nervous
 * system and all starting actions or taking actions from it as an Axon.
 * @see ABaseActivity
 */
@Suppress("UNUSED")
interface IBaseActivity {

    /**
     * An abstract method to show or hide the toolbar back arrow.
     * @param state The visibility.
     */
    fun showBackArrow(state: Boolean)

    /**
     * An abstract method to set the action bar state.
     * @param state The visibility.
     */
    fun showActionBar(state: Boolean)

    /**
     * An abstract method to set toolbar title text.
     * @param title The title.
     */
    fun setToolbarTitle(title: String)

    /**
     * An abstract method to set toolbar title text.
     * @param titleId The title id.
     */
    fun setToolbarTitle(@StringRes titleId: Int)

    /**
     * An abstract method to show a [Toast] message
     * @param message The message that would be shown.
     */
    fun toast(message: String)

    /**
     * An abstract method to show a [Toast] message
     * @param messageId The message id that would be shown.
     */
    fun toast(@StringRes messageId: Int)

    /**
     * An abstract method to show a [Toast] message with formatted string
     * @param messageId The message id that would be shown.
     * @param args The formatted string parameters.
     */
    fun toast(messageId: Int, vararg args: Any?)

    /**
     * An abstract method to add a Fragment to the activity.
     * @param fragment The desired [Fragment] to add.
     * @return The task accepted or not
     */
    fun add(fragment: Fragment): Boolean

    /**
     * An abstract method to add a Fragment to the activity.
     * @param fragment The desired [Fragment] to add.
     * @param tag A string to go back to the [Fragment].
     * @return The task accepted or not
     */
    fun add(fragment: Fragment, tag: String?): Boolean

    /**
     * An abstract method to add a Fragment to the activity.
     * @param fragment The desired [Fragment] to add.
     * @param tag A string to go back to the [Fragment].
     * @param animation Change the animation when you replacing the views.
     * @return The task accepted or not
     */
    fun add(fragment: Fragment, tag: String?, animation: ABaseActivity.Animation?): Boolean

    /**
     * An abstract method to add a Fragment to the activity.
     * @param fragment The desired [Fragment] to add.
     * @param backStack A boolean flag to set the [fragment] in BackStack list.
     * @return The task accepted or not
     */
    fun add(fragment: Fragment, backStack: Boolean): Boolean

    /**
     * An abstract method to add a Fragment to the activity.
     * @param fragment The desired [Fragment] to add.
     * @param backStack A boolean flag to set the [fragment] in BackStack list.
     * @param animation Change the animation when you replacing the views.
     * @return The task accepted or not
     */
    fun add(fragment: Fragment, backStack: Boolean, animation: ABaseActivity.Animation?): Boolean

    /**
     * An abstract method to add a Fragment to the activity.
     * @param fragment The desired [Fragment] to add.
     * @param backStack A boolean flag to set the [fragment] in BackStack list.
     * @param tag A string to go back to the [Fragment].
     * @return The task accepted or not
     */
    fun add(fragment: Fragment, backStack: Boolean, tag: String?): Boolean

    /**
     * An abstract method to add a Fragment to the activity.
     * @param fragment The desired [Fragment] to add.
     * @param backStack A boolean flag to set the [fragment] in BackStack list.
     * @param animation Change the animation when you replacing the views.
     * @param tag A string to go back to the [Fragment].
     * @return The task accepted or not
     */
    fun add(fragment: Fragment, backStack: Boolean, tag: String?, animation: ABaseActivity.Animation?): Boolean

    /**
     * An abstract method to replace a new Fragment over the current displayed one
     * @param fragment The desired [Fragment] to load.
     * @return The task accepted or not
     */
    fun replace(fragment: Fragment): Boolean

    /**
     * An abstract method to replace a new Fragment over the current displayed one
     * @param fragment The desired [Fragment] to load.
     * @param tag A string to go back to the [Fragment]
     * @return The task accepted or not
     */
    fun replace(fragment: Fragment, tag: String?): Boolean

    /**
     * An abstract method add a Fragment replace the given [Fragment].
     * @param fragment The desired [Fragment] to load.
     * @param tag A string to go back to the [Fragment]
     * @param animation Change the animation when you replacing the views.
     * @return The task accepted or not
     */
    fun replace(fragment: Fragment, tag: String?, animation: ABaseActivity.Animation?): Boolean

    /**
     * An abstract method to replace a new Fragment over the current displayed one
     * @param fragment The desired [Fragment] to load.
     * @param backStack A boolean flag to set the [fragment] in BackStack list
     * @return The task accepted or not
     */
    fun replace(fragment: Fragment, backStack: Boolean): Boolean

    /**
     * An abstract method to replace a new Fragment over the current displayed one
     * @param fragment The desired [Fragment] to load.
     * @param backStack A boolean flag to set the [fragment] in BackStack list
     * @param animation Change the animation when you replacing the views.
     * @return The task accepted or not
     */
    fun replace(fragment: Fragment, backStack: Boolean, animation: ABaseActivity.Animation?): Boolean

    /**
     * An abstract method to replace a new Fragment over the current displayed one
     * @param fragment The desired [Fragment] to load.
     * @param backStack A boolean flag to set the [fragment] in BackStack list
     * @param tag A string to go back to the [Fragment].
     * @return The task accepted or not
     */
    fun replace(fragment: Fragment, backStack: Boolean, tag: String?): Boolean

    /**
     * An abstract method to replace a new Fragment over the current displayed one
     * @param fragment The desired [Fragment] to load.
     * @param backStack A boolean flag to set the [fragment] in BackStack list
     * @param animation Change the animation when you replacing the views.
     * @param tag A string to go back to the [Fragment]
     * @return The task accepted or not
     */
    fun replace(fragment: Fragment, backStack: Boolean, tag: String?, animation: ABaseActivity.Animation?): Boolean
}
