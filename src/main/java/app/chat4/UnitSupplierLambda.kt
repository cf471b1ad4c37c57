/*
 * Function that does nothing when invoked; the companion holds three shared instances.
 */
package app.chat4

internal class UnitSupplierLambda(variant: Int) : () -> Unit {
    override fun invoke() {}

    companion object {
        val ZERO_SUPPLIER = UnitSupplierLambda(0)
        val ONE_SUPPLIER = UnitSupplierLambda(1)
        val TWO_SUPPLIER = UnitSupplierLambda(2)
    }
}
