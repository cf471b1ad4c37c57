/*
 * Holds eleven static wrappers, each built from a fixed integer key, one SlotLambdas member and
 * false, created once at class load.
 */
package app.chat4;

public abstract class DialogLambdas {
    /**
     * The order is not sequential: slot01 to slot09 wrap SlotLambdas.slot13 and slot16 to slot23,
     * while slot10 and slot11 wrap slot14 and slot15, so check the right SlotLambdas member before
     * changing any entry.
     */
    public static final n2.b_2 slot01 = new n2.b_2(-974732945, SlotLambdas.slot13, false);
    public static final n2.b_2 slot02 = new n2.b_2(1960311436, SlotLambdas.slot16, false);
    public static final n2.b_2 slot03 = new n2.b_2(-1178296488, SlotLambdas.slot17, false);
    public static final n2.b_2 slot04 = new n2.b_2(-49721676, SlotLambdas.slot18, false);
    public static final n2.b_2 slot05 = new n2.b_2(-1300697251, SlotLambdas.slot19, false);
    public static final n2.b_2 slot06 = new n2.b_2(-1321966342, SlotLambdas.slot20, false);
    public static final n2.b_2 slot07 = new n2.b_2(-1171824999, SlotLambdas.slot21, false);
    public static final n2.b_2 slot08 = new n2.b_2(-1000414565, SlotLambdas.slot22, false);
    public static final n2.b_2 slot09 = new n2.b_2(-1028155145, SlotLambdas.slot23, false);
    public static final n2.b_2 slot10 = new n2.b_2(-850273222, SlotLambdas.slot14, false);
    public static final n2.b_2 slot11 = new n2.b_2(-871542313, SlotLambdas.slot15, false);
}
