/*
 * Supplies the list of downloadable models. loadModels returns the cached list while it is younger
 * than MANIFEST_TTL_MS; otherwise it fetches the JSON manifest with OkHttp, optionally through a
 * SOCKS5 proxy, and parses it with parseModels. A fetch that fails, returns nothing usable or
 * parses to an empty list falls back to builtInModels. findById reads the same static volatile
 * cachedModels field, so a lookup sees whatever list the last loadModels call stored, or the
 * built-ins if none has run yet.
 */
package app.ai;

import android.content.Context;

import com.bratenor.messenger.network.TransportSelector;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.BurnReaper;
import kotlin.ResultKt;
import app.core.CloseHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.util3.CommonUtils;
import app.text.StringUtils;
import kotlin.Result.Failure;

// Model catalog: built-in models plus a remote manifest, cached for six hours.
public final class ModelCatalog {
    private static final long MANIFEST_TTL_MS = 21600000;
    private static final String MANIFEST_URL = "https://downloads.example/ai/models.json";
    /**
     * Null until loadModels first stores a list. After that it holds either the parsed manifest or
     * builtInModels, and it is replaced wholesale rather than merged.
     */
    public static volatile List cachedModels;
    /**
     * Millisecond timestamp of the last store into cachedModels. It is compared with
     * System.currentTimeMillis to decide whether the cache has expired.
     */
    public static volatile long cachedAt;
    public static final List builtInModels = kotlin.collections.CollectionsKt.listOf(new ModelInfo[]{new ModelInfo("gemma3-1b-it-int4", "Gemma 3 1B (Instruct, int4)", "1B",
            554661243L, "https://downloads.example/ai/models/gemma3-1b-it-int4.task", "e3d981c01aeaaac69a84ffa0d4be13281b3176731063f1bea1c9fe6887bd9dee", 4500L, false), new ModelInfo("qwen2.5-0.5b-it-q8",
            "Qwen2.5 0.5B (Instruct, q8)", "0.5B", 546660344L, "https://huggingface.co/litert-community/Qwen2.5-0.5B-Instruct/resolve/main/Qwen2.5-0.5B-Instruct_multi-prefill-seq_q8_ekv1280.task", "e608953f169aeb1bd7b9155fec2559825e08453fc209b84eda3a781ed0452fd2", 4500L, false), new ModelInfo("qwen2.5-1.5b-it-q8",
            "Qwen2.5 1.5B (Instruct, q8)", "1.5B", 1567364648L, "https://huggingface.co/litert-community/Qwen2.5-1.5B-Instruct/resolve/main/Qwen2.5-1.5B-Instruct_seq128_q8_ekv1280.task", "8771564e61c908c2199bcaa28b0ff9c5f55afb2ae73fbe263142a067113968df", 6000L, false), new ModelInfo("deepseek-r1-qwen-1.5b-q8",
            "DeepSeek-R1 Distill Qwen 1.5B (q8)", "1.5B", 1861094737L, "https://huggingface.co/litert-community/DeepSeek-R1-Distill-Qwen-1.5B/resolve/main/DeepSeek-R1-Distill-Qwen-1.5B_multi-prefill-seq_q8_ekv1280.task", "31e6e3fdcb846e20e34f9f51b584f272b0869bf50bfd74dd2da03740854531f7", 6000L, false), new ModelInfo("phi-4-mini-q8",
            "Phi-4 mini (Instruct, q8)", "3.8B", 3944275882L, "https://huggingface.co/litert-community/Phi-4-mini-instruct/resolve/main/Phi-4-mini-instruct_multi-prefill-seq_q8_ekv1280.task", "e494f9e827fbf47ac271d67dde77308f4a7683ad1ff630ab5bec926f17573b5f", 8000L, false), new ModelInfo("gemma-3n-e2b-int4",
            "Gemma 3n E2B (мультимодальная, int4)", "E2B", 3136226711L, "https://downloads.example/ai/models/gemma-3n-E2B-it-int4.task", "a7f544cfee68f579fabadb22aa9284faa4020a0f5358d0e15b49fdd4cefe4200", 7500L, true), new ModelInfo("gemma-3n-e4b-int4",
            "Gemma 3n E4B (мультимодальная, int4)", "E4B", 4405655031L, "https://downloads.example/ai/models/gemma-3n-E4B-it-int4.task", "2b8e9d04bf8c5c50346d248c5e24a7e65102251c94dee6f04d5dce5ce3e6ac4f", 8500L, true)});

    /**
     * Linear search by modelId that returns the first match, so with duplicate ids the earlier
     * entry wins, and returns null when nothing matches. It never triggers a fetch itself.
     */
    public static ModelInfo findById(String id) {
        CommonUtils.checkParameterNotNull(id, "id");
        List models = cachedModels;
        if (models == null) {
            models = builtInModels;
        }
        Iterator<ModelInfo> iterator = models.iterator();
        while (true) {
            if (iterator.hasNext()) {
                ModelInfo modelInfo = iterator.next();
                if (CommonUtils.equalsNullable(modelInfo.modelId, id)) {
                    return modelInfo;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the cached list when present and fresh. For example, with now - cachedAt equal to
     * 21,599,999 the cache is reused, and at 21,600,000 it is refetched.
     */
    public static List loadModels(Context ctx) {
        long now = System.currentTimeMillis();
        List cachedModels2 = cachedModels;
        if (cachedModels2 == null || now - cachedAt >= MANIFEST_TTL_MS) {
            // Volunteer devices skip the manifest fetch and keep the last cached list or the built-ins.
            if (TransportSelector.INSTANCE.isVolunteer()) {
                List cached = cachedModels;
                // No store happens on this path, so cachedAt stays old and every later call still
                // sees an expired cache and checks again.
                cachedModels2 = cached == null ? builtInModels : cached;
            } else {
                cachedModels2 = null;
                Object result;
                // Connect and read timeouts in seconds bound how long a caller of loadModels
                // blocks on the synchronous execute() below.
                int connectTimeoutSeconds = 15;
                int readTimeoutSeconds = 20;
                try {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS);
                    builder.readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
                    // The proxy is applied only when the loaded config's routeThroughNora flag is
                    // set and socks5Proxy returns a proxy; otherwise the request goes out
                    // directly.
                    if (BurnReaper.instance.loadConfig(ctx).routeThroughNora) {
                        Proxy proxy = TransportSelector.INSTANCE.socks5Proxy();
                        if (proxy != null) {
                            builder.proxy(proxy);
                        }
                    }
                    Request.Builder reqBuilder = new Request.Builder();
                    reqBuilder.url(MANIFEST_URL);
                    Request req = reqBuilder.build();
                    Response resp = builder.build().newCall(req).execute();
                    try {
                        ResponseBody body = resp.body();
                        String str;
                        if (body != null) {
                            // The whole body is read into a string before the response is closed
                            // below, so parsing never touches an open connection.
                            str = body.string();
                        } else {
                            str = null;
                        }
                        // A non-2xx status, a missing body or a blank body all give a null result,
                        // which later selects builtInModels.
                        if (resp.isSuccessful() && str != null && !StringUtils.isBlank(str)) {
                            result = parseModels(str);
                        } else {
                            result = null;
                        }
                    } catch (Throwable innerThrow) {
                        try {
                            throw innerThrow;
                        } catch (Throwable th) {
                            CloseHelper.closeFinally(resp, innerThrow);
                            throw th;
                        }
                    }
                    CloseHelper.closeFinally(resp, null);
                } catch (Throwable th2) {
                    // Any network, I/O or JSON error is wrapped as a kotlin Result failure rather
                    // than thrown, so loadModels itself does not throw for these.
                    result = ResultKt.createFailure(th2);
                }
                // A failure becomes null here. That null, like an empty parsed list, leaves
                // cachedModels2 null and so selects the built-ins.
                List built2 = (List) (result instanceof Failure ? null : result);
                if (built2 != null) {
                    if (true ^ built2.isEmpty()) {
                        cachedModels2 = built2;
                    }
                    if (cachedModels2 == null) {
                        cachedModels2 = builtInModels;
                    }
                } else {
                    cachedModels2 = builtInModels;
                }
                // Whatever was chosen, including the built-in fallback after an error, is stored
                // with cachedAt = now, so a failed fetch is not retried until the TTL passes.
                cachedModels = cachedModels2;
                cachedAt = now;
            }
        }
        return cachedModels2;
    }

    /**
     * Converts a JSON array of model objects into ModelInfo entries. An element that is not an
     * object makes getJSONObject throw JSONException, which aborts the whole parse, and in
     * loadModels that means falling back to the built-ins.
     */
    public static ArrayList parseModels(String str) throws JSONException {
        JSONArray jSONArray = new JSONArray(str);
        ArrayList<ModelInfo> arrayList = new ArrayList<>(jSONArray.length());
        int iLength = jSONArray.length();
        for (int i = 0; i < iLength; i++) {
            JSONObject jSONObjectOptString = jSONArray.getJSONObject(i);
            CommonUtils.checkNotNullWithSuffix(jSONObjectOptString, "getJSONObject(...)");
            String strOptString = jSONObjectOptString.optString("id");
            CommonUtils.checkNotNull(strOptString);
            // Entries with a missing or blank id or url are skipped silently rather than failing
            // the parse. optString returns an empty string for missing keys.
            if (!StringUtils.isBlank(strOptString)) {
                String strOptString2 = jSONObjectOptString.optString("url");
                CommonUtils.checkNotNull(strOptString2);
                if (!StringUtils.isBlank(strOptString2)) {
                    // Missing optional fields get defaults. For example, {"id":"a","url":"u"}
                    // becomes ModelInfo("a", "a", "", 0, "u", null, 5500, false), with the name
                    // falling back to the id.
                    String strOptString3 = jSONObjectOptString.optString("name", strOptString);
                    CommonUtils.checkNotNullWithSuffix(strOptString3, "optString(...)");
                    String strOptString4 = jSONObjectOptString.optString("params", "");
                    CommonUtils.checkNotNullWithSuffix(strOptString4, "optString(...)");
                    long jOptLong = jSONObjectOptString.optLong("sizeBytes", 0L);
                    String strOptString5 = jSONObjectOptString.optString("sha256", "");
                    // A blank or missing sha256 is stored as null, which turns off the checksum
                    // comparison in ModelFileDownload.
                    String strOptString6 = StringUtils.isBlank(strOptString5) ? null : strOptString5;
                    // Entries without minRamMb default to 5500.
                    long jOptLong2 = jSONObjectOptString.optLong("minRamMb", 5500L);
                    // Entries without multimodal default to false (text-only).
                    boolean zOptBoolean = jSONObjectOptString.optBoolean("multimodal", false);
                    arrayList.add(new ModelInfo(strOptString, strOptString3, strOptString4, jOptLong, strOptString2, strOptString6, jOptLong2, zOptBoolean));
                }
            }
        }
        return arrayList;
    }
}
