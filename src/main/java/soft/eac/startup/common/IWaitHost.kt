/*
 * Declares a host that can be switched into or out of a waiting state.
 */
package soft.eac.startup.common

interface IWaitHost {
    fun wait(state: Boolean)
}
