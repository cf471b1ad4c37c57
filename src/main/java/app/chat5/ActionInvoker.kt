/*
 * Binds a name and value to a two-string callback for later no-argument invocation.
 */
package app.chat5

class ActionInvoker(
    private val callback: Function2<String?, String?, Unit>,

    private val name: String,
    private val value: String,

    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        this.callback.invoke(this.name, this.value)
    }
}
