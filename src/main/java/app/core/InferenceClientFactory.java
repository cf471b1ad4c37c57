/*
 * Assembles a qk from one MiscHelpers(0) instance and three objects built around it, each carrying
 * an event from EventFactory.forStage for its own ck constant.
 */
package app.core;

import app.deadman2.EventFactory;
import app.util2.MiscHelpers;
import com.google.android.gms.internal.mlkit_genai_prompt.al;
import com.google.android.gms.internal.mlkit_genai_prompt.ck;
import com.google.android.gms.internal.mlkit_genai_prompt.ek;
import com.google.android.gms.internal.mlkit_genai_prompt.qk;
import com.google.android.gms.internal.mlkit_genai_prompt.si;
import com.google.android.gms.internal.mlkit_genai_prompt.vk;
import com.google.android.gms.internal.mlkit_genai_prompt.wi;
import com.google.android.gms.internal.mlkit_genai_prompt.yk;

public abstract class InferenceClientFactory {
  public static qk createInferenceClient() {
    // This single instance goes to every forStage call, to both ek objects and to the final
    // constructor.
    MiscHelpers clock = new MiscHelpers(0);

    vk withoutCacheHandler =
        new vk(
            EventFactory.forStage(clock, ck.INFERENCE_WITHOUT_CACHE),
            new ek(clock, al.INFERENCE_WITHOUT_CACHE));

    // Unlike the other two, the second argument here is a new si built without the shared
    // instance.
    wi creationHandler = new wi(EventFactory.forStage(clock, ck.CACHE_CREATION), new si());

    yk withCacheHandler =
        new yk(
            EventFactory.forStage(clock, ck.INFERENCE_WITH_CACHE),
            new ek(clock, al.INFERENCE_WITH_CACHE));
    return new qk(clock, withoutCacheHandler, creationHandler, withCacheHandler);
  }
}
