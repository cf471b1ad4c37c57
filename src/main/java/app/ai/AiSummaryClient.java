package app.ai;

import android.content.Context;

import app.chat.AiProvider;
import app.chat.BurnReaper;
import com.bratenor.messenger.network.TransportSelector;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.j9_2;

public final class AiSummaryClient {
  public static final ih.y_2 JSON_MEDIA_TYPE = j9_2.b("application/json");

  /**
   * Builds a fresh client with 20 and 45 second timeouts.
   */
  public static ih.d0_2 buildHttpClient(Context ctx) {
    ih.c0_2 builder = new ih.c0_2();
    TimeUnit seconds = TimeUnit.SECONDS;
    builder.b(20L, seconds);
    builder.d(45L, seconds);
    // The SOCKS5 proxy is used only when the config enables it and one is available; otherwise the
    // connection is direct.
    if (BurnReaper.INSTANCE.loadConfig(ctx).useProxy) {
      Proxy socksProxy = TransportSelector.INSTANCE.socks5Proxy();
      if (socksProxy != null) {
        builder.c(socksProxy);
      }
    }
    return new ih.d0_2(builder);
  }

  /**
   * Returns the model's reply text, or null when the provider is skipped, no key is set, or the
   * request does not succeed.
   */
  public static String askModel(Context context, String system, String user, String imgB64, String imgMime, AiProvider provider) {
    try {
      Object userContent = user;
      // In volunteer mode no request is sent at all.
      if (TransportSelector.INSTANCE.isVolunteer()) {
        return null;
      }
      switch (provider.ordinal()) {
        // These providers have no remote call here and always yield null.
        case 0:
        case 1:
          return null;

        case 2: {
          String key = BurnReaper.getGeminiKey(context);
          // A missing or blank key returns null before anything is sent.
          if (key == null || qg.n_2.Q(key)) {
            return null;
          }
          // System and user prompts are sent as a single text part, separated by a blank line.
          JSONArray parts = new JSONArray().put(new JSONObject().put("text", system + "\n\n" + user));
          if (imgB64 != null) {
            // The image is sent inline, and the MIME type defaults to image/jpeg when none is
            // given.
            parts.put(new JSONObject().put("inline_data", new JSONObject().put("mime_type", imgMime != null ? imgMime : "image/jpeg").put("data", imgB64)));
          }
          JSONObject body = new JSONObject().put("contents", new JSONArray().put(new JSONObject().put("parts", parts)));
          ih.f0_2 reqBuilder = new ih.f0_2();
          reqBuilder.h("https://generativelanguage.googleapis.com/v1beta/models/gemini-1.5-flash:generateContent?key=" + key);
          String jsonString = body.toString();
          reqBuilder.f(ih.j0_2.a(jsonString, JSON_MEDIA_TYPE));
          ih.g0_2 request = reqBuilder.b();

          Object result;
          try {
            ih.m0_2 response = buildHttpClient(context).b(request).e();
            String text;
            try {
              ih.q0_2 responseBody = response.g;
              String bodyText = responseBody != null ? responseBody.string() : null;
              // A non-success status or an empty body gives null instead of parsing.
              if (response.f() && bodyText != null) {
                String content = new JSONObject(bodyText).getJSONArray("candidates").getJSONObject(0).getJSONObject("content").getJSONArray("parts").getJSONObject(0).getString("text");
                text = qg.n_2.x0(content).toString();
              } else {
                text = null;
              }
            } catch (Throwable th) {
              // The response is closed on the error path too, then the error is rethrown.
              u9.i1_2.s(response, th);
              throw th;
            }
            u9.i1_2.s(response, null);
            result = text;
          } catch (Throwable th2) {
            result = u9.e0_2.q(th2);
          }
          return (String) (result instanceof uf.m_2 ? null : result);
        }

        case 3: {
          String key = BurnReaper.getOpenAiKey(context);
          if (key == null || qg.n_2.Q(key)) {
            return null;
          }
          // With an image, the user content becomes a text part plus a base64 data URL. Without
          // one, it stays a plain string.
          if (imgB64 != null) {
            userContent = new JSONArray().put(new JSONObject().put("type", "text").put("text", user))
                .put(new JSONObject().put("type", "image_url").put("image_url", new JSONObject().put("url", "data:" + (imgMime != null ? imgMime : "image/jpeg") + ";base64," + imgB64)));
          }
          // max_tokens 220 limits the length of the reply.
          JSONObject body = new JSONObject().put("model", "gpt-4o-mini").put("max_tokens", 220)
              .put("messages", new JSONArray().put(new JSONObject().put("role", "system").put("content", system))
                  .put(new JSONObject().put("role", "user").put("content", userContent)));
          ih.f0_2 reqBuilder = new ih.f0_2();
          reqBuilder.h("https://api.openai.com/v1/chat/completions");
          reqBuilder.a("Authorization", "Bearer " + key);
          String jsonString = body.toString();
          reqBuilder.f(ih.j0_2.a(jsonString, JSON_MEDIA_TYPE));
          ih.g0_2 request = reqBuilder.b();

          Object result;
          try {
            ih.m0_2 response = buildHttpClient(context).b(request).e();
            String text;
            try {
              ih.q0_2 responseBody = response.g;
              String bodyText = responseBody != null ? responseBody.string() : null;
              if (response.f() && bodyText != null) {
                String content = new JSONObject(bodyText).getJSONArray("choices").getJSONObject(0).getJSONObject("message").getString("content");
                text = qg.n_2.x0(content).toString();
              } else {
                text = null;
              }
            } catch (Throwable th) {
              u9.i1_2.s(response, th);
              throw th;
            }
            u9.i1_2.s(response, null);
            result = text;
          } catch (Throwable th2) {
            result = u9.e0_2.q(th2);
          }
          return (String) (result instanceof uf.m_2 ? null : result);
        }

        default:
          throw new c7.f_2();
      }
    } catch (Throwable thrown) {
      // Rethrows the original throwable as it is, checked or not, without wrapping it.
      throw rethrow(thrown);
    }
  }

  /**
   * Text-only request to the provider chosen in the saved config.
   */
  public static String ask(Context context, String system, String user) {
    return askModel(context, system, user, null, null, BurnReaper.INSTANCE.loadConfig(context).provider);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
