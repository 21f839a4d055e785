/*
 * Singleton () -> Unit callable; invoking it runs the empty noOp body.
 */
package update

internal object NoOpAction : () -> Unit {

	fun noOp() {
	}

	override fun invoke() {
		noOp()
	}
}
