package ime.session

/**
 * Finishes composing text in the editing buffer by clearing the composition range.
 */
class FinishComposingTextCommand : EditCommand {

    override fun applyTo(state: Status2) {
        // -1 marks that there is no composition.
        state.compositionStart = -1
        state.compositionEnd = -1
    }

    /**
     * The command holds no state, so every instance is equal. hashCode uses the class so it stays
     * consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        return other is FinishComposingTextCommand
    }

    override fun hashCode(): Int {
        return FinishComposingTextCommand::class.hashCode()
    }

    override fun toString(): String = "FinishComposingTextCommand()"
}
