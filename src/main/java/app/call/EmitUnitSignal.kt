package app.call

// Emits a Unit signal on CallManager2.endEvents.
class EmitUnitSignal {
    /**
     * Carries no data; receivers react only to the emission itself.
     */
    suspend operator fun invoke() {
        CallManager2.endEvents.emit(Unit)
    }
}
