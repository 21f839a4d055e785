/*
 * checkUpdate returns a new, empty UpdateInfo on each call.
 */
package update

import model.UpdateInfo

object UpdateChecker {

	fun checkUpdate() = UpdateInfo()
}
