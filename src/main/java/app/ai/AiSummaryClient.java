/*
 * Sends a one-shot prompt, with an optional base64 image, to a cloud language model and returns
 * its trimmed text reply, or null. askModel chooses the request shape from the provider's ordinal
 * and reads the matching key through BurnReaper. It builds a JSON body and runs it synchronously
 * on a fresh client from buildHttpClient, with the base URL chosen by host. ask is the text-only
 * entry point that takes the provider from the stored config. Failures while sending a request or
 * reading its reply come back as null rather than as exceptions, so callers must treat null as no
 * answer.
 */
package app.ai;

import android.content.Context;

import app.chat.AiProvider;
import app.chat.BurnReaper;
import com.bratenor.messenger.network.ApiClient;
import com.bratenor.messenger.network.TransportSelector;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.CloseHelper;
import app.text.StringUtils;
import kotlin.Result;
import kotlin.ResultKt;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class AiSummaryClient {
  /**
   * Shared content type for the JSON bodies posted by both provider branches.
   */
  public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json");

  /**
   * Builds a new client on every call, so connections are not pooled across requests. The 20 s
   * connect and 45 s read limits bound how long askModel can block. When the loaded config sets
   * routeThroughNora, the SOCKS5 proxy from TransportSelector is applied; if that proxy is null,
   * the client falls back to a direct connection instead of failing.
   */
  public static OkHttpClient buildHttpClient(Context ctx) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    TimeUnit seconds = TimeUnit.SECONDS;
    builder.connectTimeout(20L, seconds);
    builder.readTimeout(45L, seconds);
    if (BurnReaper.INSTANCE.loadConfig(ctx).routeThroughNora) {
      Proxy socksProxy = TransportSelector.INSTANCE.socks5Proxy();
      if (socksProxy != null) {
        builder.proxy(socksProxy);
      }
    }
    return builder.build();
  }

  /**
   * Blocks the calling thread for the whole request. It returns null without sending anything when
   * the transport reports a volunteer role, when the provider's ordinal is 0 or 1, or when the
   * needed key is null or blank. imgMime falls back to image/jpeg when an image is given without a
   * type.
   */
  public static String askModel(Context context, String system, String user, String imgB64, String imgMime, AiProvider provider) {
    try {
      // Starts as the plain user string; the OpenAI branch replaces it with a text-plus-image part
      // array when an image is attached.
      Object userContent = user;
      if (TransportSelector.INSTANCE.isVolunteer()) {
        return null;
      }
      // Dispatch is by ordinal, so reordering AiProvider's constants changes which branch runs;
      // any ordinal other than 0 to 3 throws NoWhenBranchMatchedException.
      switch (provider.ordinal()) {
        case 0:
        case 1:
          return null;

        case 2: {
          String key = BurnReaper.getGeminiKey(context);
          if (key == null || StringUtils.isBlank(key)) {
            return null;
          }
          // The system prompt is not sent as a separate field; it is prepended to the user text
          // with a blank line, so system "Be brief" and user "Hi" become "Be brief\n\nHi".
          JSONArray parts = new JSONArray().put(new JSONObject().put("text", system + "\n\n" + user));
          if (imgB64 != null) {
            parts.put(new JSONObject().put("inline_data", new JSONObject().put("mime_type", imgMime != null ? imgMime : "image/jpeg").put("data", imgB64)));
          }
          JSONObject body = new JSONObject().put("contents", new JSONArray().put(new JSONObject().put("parts", parts)));
          Request.Builder reqBuilder = new Request.Builder();
          // The key is sent as the key query parameter rather than as a header.
          reqBuilder.url(host("https://generativelanguage.googleapis.com/") + "v1beta/models/gemini-1.5-flash:generateContent?key=" + key);
          String jsonString = body.toString();
          reqBuilder.post(RequestBody.create(jsonString, JSON_MEDIA_TYPE));
          Request request = reqBuilder.build();

          Object result;
          try {
            // execute() runs the call on this thread; the response is closed on both the normal
            // and the throwing path before the result is used.
            Response response = buildHttpClient(context).newCall(request).execute();
            String text;
            try {
              ResponseBody responseBody = response.body();
              String bodyText = responseBody != null ? responseBody.string() : null;
              if (response.isSuccessful() && bodyText != null) {
                // Takes only the first candidate's first part; a reply lacking any of these keys
                // throws JSONException, which the outer catch turns into null.
                String content = new JSONObject(bodyText).getJSONArray("candidates").getJSONObject(0).getJSONObject("content").getJSONArray("parts").getJSONObject(0).getString("text");
                text = StringUtils.trim(content).toString();
              } else {
                // A non-2xx status or a missing body yields null without throwing.
                text = null;
              }
            } catch (Throwable th) {
              CloseHelper.closeFinally(response, th);
              throw th;
            }
            CloseHelper.closeFinally(response, null);
            result = text;
          } catch (Throwable th2) {
            // Any throwable here, including timeouts and I/O errors, is wrapped as a Result
            // failure, and the return below maps that failure to null.
            result = ResultKt.createFailure(th2);
          }
          return (String) (result instanceof Result.Failure ? null : result);
        }

        case 3: {
          String key = BurnReaper.getOpenAiKey(context);
          if (key == null || StringUtils.isBlank(key)) {
            return null;
          }
          if (imgB64 != null) {
            userContent = new JSONArray().put(new JSONObject().put("type", "text").put("text", user))
                .put(new JSONObject().put("type", "image_url").put("image_url", new JSONObject().put("url", "data:" + (imgMime != null ? imgMime : "image/jpeg") + ";base64," + imgB64)));
          }
          // max_tokens 220 caps the reply length, and the system prompt goes in its own message
          // with role system.
          JSONObject body = new JSONObject().put("model", "gpt-4o-mini").put("max_tokens", 220)
              .put("messages", new JSONArray().put(new JSONObject().put("role", "system").put("content", system))
                  .put(new JSONObject().put("role", "user").put("content", userContent)));
          Request.Builder reqBuilder = new Request.Builder();
          reqBuilder.url(host("https://api.openai.com/") + "v1/chat/completions");
          // OpenAI takes the key as a bearer token in the Authorization header.
          reqBuilder.addHeader("Authorization", "Bearer " + key);
          String jsonString = body.toString();
          reqBuilder.post(RequestBody.create(jsonString, JSON_MEDIA_TYPE));
          Request request = reqBuilder.build();

          Object result;
          try {
            Response response = buildHttpClient(context).newCall(request).execute();
            String text;
            try {
              ResponseBody responseBody = response.body();
              String bodyText = responseBody != null ? responseBody.string() : null;
              if (response.isSuccessful() && bodyText != null) {
                // Reads only choices[0].message.content; missing fields throw and end as null, as
                // in the Gemini branch.
                String content = new JSONObject(bodyText).getJSONArray("choices").getJSONObject(0).getJSONObject("message").getString("content");
                text = StringUtils.trim(content).toString();
              } else {
                text = null;
              }
            } catch (Throwable th) {
              CloseHelper.closeFinally(response, th);
              throw th;
            }
            CloseHelper.closeFinally(response, null);
            result = text;
          } catch (Throwable th2) {
            result = ResultKt.createFailure(th2);
          }
          return (String) (result instanceof Result.Failure ? null : result);
        }

        default:
          throw new kotlin.NoWhenBranchMatchedException();
      }
    } catch (Throwable thrown) {
      // Only throwables that escape the branches reach here, such as a JSONException while
      // building the body or the default branch's exception. rethrow passes them on unchanged,
      // checked ones included.
      throw rethrow(thrown);
    }
  }

  /** The provider's public host, or with `nora.node` set the relay node (ApiClient.localNode), as the RPC calls go. */
  private static String host(String publicHost) {
    String node = ApiClient.INSTANCE.getLocalNode();
    return node != null ? node : publicHost;
  }

  /**
   * Text-only shortcut: no image is sent, and the provider comes from the config, which is loaded
   * again on each call.
   */
  public static String ask(Context context, String system, String user) {
    return askModel(context, system, user, null, null, BurnReaper.INSTANCE.loadConfig(context).provider);
  }

  /**
   * Because of the unchecked cast to T, a checked throwable can leave a method that does not
   * declare it. It never returns normally; the RuntimeException return type only lets callers
   * write throw rethrow(...).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
