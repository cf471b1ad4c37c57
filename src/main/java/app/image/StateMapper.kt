/*
 * Maps a load state to Unit when kind is 0, as in NO_OP, and otherwise returns it cast to
 * ImageState?.
 */
package app.image

class StateMapper(val kind: Int) : (Any?) -> Any? {
    companion object {
        val NO_OP: StateMapper = StateMapper(0)
        val IDENTITY: StateMapper = StateMapper(1)
    }

    override operator fun invoke(loadState: Any?): Any? {
        if (this.kind == 0) return Unit
        return loadState as ImageState?
    }
}
