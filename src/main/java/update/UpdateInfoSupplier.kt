/*
 * Singleton () -> UpdateInfo callable; each invocation calls UpdateChecker.checkUpdate through
 * getUpdateInfo.
 */
package update

import model.UpdateInfo

internal object UpdateInfoSupplier : () -> UpdateInfo {

	fun getUpdateInfo(): UpdateInfo = UpdateChecker.checkUpdate()

	override fun invoke() = getUpdateInfo()
}
