/*
 * Exposes every ModelRequest constant, in declaration order, as a static EnumEntries list built
 * once.
 */
package app.diagnostics;

import app.ai.ModelRequest;
import app.core.ChatScreensKt;
import kotlin.enums.EnumEntries;

public abstract class EnumValueList {
    public static final EnumEntries<ModelRequest> values = ChatScreensKt.enumEntriesOf(ModelRequest.values());
}
