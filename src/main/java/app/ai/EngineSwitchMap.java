/*
 * Builds a lookup table with one slot per AiEngine constant. Slots 0 and 1 get case numbers 1 and
 * 2, and any further slots stay 0.
 */
package app.ai;

import app.chat.AiEngine;

/** Maps [AiEngine] ordinals to switch case indices. */
public abstract class EngineSwitchMap {
	public static final int[] $SwitchMap$app$chat$AiEngine;

	static {
		int[] map = new int[AiEngine.values().length];
		try {
			AiEngine engine = AiEngine.AICORE;
			map[0] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			AiEngine engine = AiEngine.AICORE;
			map[1] = 2;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$app$chat$AiEngine = map;
	}
}
