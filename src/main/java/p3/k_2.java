/*
 * Exposes the node constructor and four setters from ComposeUiNode's companion as static fields,
 * read once when the class loads, for Java code that emits layout nodes.
 */
package p3;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** The layout node's constructor and the setters a compiled layout applies to it. */
@SuppressWarnings("rawtypes")
public final class k_2 {
    /**
     * Private, because the class only holds static fields.
     */
    private k_2() {}

    /**
     * Raw types: the node type is erased here, so callers rely on the setters matching it.
     */
    public static final Function0 b = ComposeUiNode.Companion.getConstructor();
    public static final Function2 d = ComposeUiNode.Companion.getSetModifier();
    public static final Function2 e = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2 f = ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2 g = ComposeUiNode.Companion.getSetCompositeKeyHash();
}
