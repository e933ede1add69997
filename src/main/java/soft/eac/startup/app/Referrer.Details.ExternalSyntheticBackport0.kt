/*
 * Declares an empty internal object in the app package, holding no members or state.
 */
package soft.eac.startup.app

internal object ExternalSyntheticBackport0
