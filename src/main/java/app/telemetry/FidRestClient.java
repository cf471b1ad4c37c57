/*
 * Serves three roles through three untyped fields. The encode methods read the fields as two maps
 * and an Encoder2, pick an encoder from the first map and write into an in-memory byte stream. run
 * reads them as a RestClient, a Fid and an RpcStats. It posts a create-installation request, turns
 * the JSON reply into an AuthTokenResult on the client, and records status and timing. buildAppId,
 * called on the client's fidClient, reads them as strings.
 */
package app.telemetry;

import android.util.Log;
import core.JsonParser;
import encoding.BaseEncoder;
import encoding.Encoder2;
import encoding.EncodingException;
import eventlog.BundleStreamEncoder;
import eventlog.EventBundle;
import http.RequestHeaders;
import app.util3.CommonUtils;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import logging.ComponentBundle;
import payload.Payload;
import payload.PayloadStreamEncoder;
import app.text.StringUtils;
import app.deadman2.EventFactory;

public final class FidRestClient implements Task {
    /**
     * Each method casts these to the types its role needs, so an instance works only with the
     * methods that match what it was built with.
     */
    public Object projectNumber;
    public Object apiKey;
    public Object appHash;

    /**
     * Looks up the encoder by the exact runtime class of obj. A subclass without its own entry is
     * not matched and gets an EncodingException, and a null obj fails on getClass().
     */
    public byte[] encodeValue(Object obj) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            Map encoders;
            StreamEncoder streamEncoder = new StreamEncoder(b, encoders = (Map) this.projectNumber, (Map) this.apiKey, (Encoder2) this.appHash);
            BaseEncoder encoder = (Encoder2) encoders.get(obj.getClass());
            if (encoder == null) {
                Class cls = obj.getClass();
                throw new EncodingException("No encoder for ".concat(String.valueOf(cls)));
            }
            encoder.encode(obj, streamEncoder);
        } catch (IOException e) {
            //ignored
        }
        
        return b.toByteArray();
    }

    /**
     * Always uses the Payload.class entry, whatever the runtime subclass of payload.
     */
    public byte[] encodePayload(Payload payload) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            Map encoders;
            PayloadStreamEncoder streamEncoder = new PayloadStreamEncoder(b, encoders = (Map) this.projectNumber, (Map) this.apiKey, (Encoder2) this.appHash);
            BaseEncoder encoder = (Encoder2) encoders.get(Payload.class);
            if (encoder == null) {
                throw new EncodingException("No encoder for ".concat(String.valueOf(Payload.class)));
            }
            encoder.encode(payload, streamEncoder);
        } catch (IOException e) {
            //ignored
        }
        
        return b.toByteArray();
    }

    /**
     * Same steps as encodePayload, keyed on EventBundle.class and written through a
     * BundleStreamEncoder.
     */
    public byte[] encodeBundle(EventBundle eventBundle) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            Map encoders;
            BundleStreamEncoder streamEncoder = new BundleStreamEncoder(b, encoders = (Map) this.projectNumber, (Map) this.apiKey, (Encoder2) this.appHash);
            BaseEncoder encoder = (Encoder2) encoders.get(EventBundle.class);
            if (encoder == null) {
                throw new EncodingException("No encoder for ".concat(String.valueOf(EventBundle.class)));
            }
            encoder.encode(eventBundle, streamEncoder);
        } catch (IOException e) {
            //ignored
        }
        return b.toByteArray();
    }

    public FidRestClient(Object projectId, Object apiKey, Object appHash) {
        this.projectNumber = projectId;
        this.apiKey = apiKey;
        this.appHash = appHash;
    }

    public FidRestClient() {
    }
    
    /**
     * Returns true only when the reply parsed and every required member was read. A null reply, a
     * parse failure, or a missing or mistyped member gives false.
     */
    @Override
    public boolean run() {
        RestClient restClient = (RestClient) this.projectNumber;
        Fid fid = (Fid) this.apiKey;
        RpcStats rpcStats = (RpcStats) this.appHash;
        FidRestClient config = restClient.fidClient;
        String projectId = (String) config.projectNumber;
        Object[] urlArgs = new Object[]{restClient.baseUrl, projectId};
        // With baseUrl B and project id P this yields B/projects/P/installations.
        String url = String.format("%s/projects/%s/installations", urlArgs);
        ArrayList headerList = new ArrayList(20);
        String apiKeyValue = (String) config.apiKey;
        // The key must be non-null and must pass the header name and value checks. The list then
        // gets the name followed by the trimmed value.
        CommonUtils.checkParameterNotNull(apiKeyValue, "value");
        EventFactory.checkHeaderName("x-goog-api-key");
        EventFactory.checkHeaderValue(apiKeyValue, "x-goog-api-key");
        headerList.add("x-goog-api-key");
        headerList.add(StringUtils.trim(apiKeyValue).toString());
        RequestHeaders header = new RequestHeaders((String[]) headerList.toArray(new String[0]));
        // appId comes from buildAppId on the same fidClient; for example, project 123 and app hash
        // abc give 1:123:android:abc.
        Object[] bodyArgs = new Object[]{fid.value, config.buildAppId(), "FIS_v2", "o:a:mlkit:1.0.0"};
        String body = String.format("{fid: '%s', appId: '%s', authVersion: '%s', sdkVersion: '%s'}", bodyArgs);
        // Wall-clock time is read before the request, so token expiry counts from when the call
        // started, not from when the reply arrived.
        long currentTimeMillis = System.currentTimeMillis();
        RpcStats callStats = new RpcStats();
        // callStats brackets only the execute call, so its times cover the request itself and not
        // the JSON handling after it.
        callStats.markStart();
        String response = restClient.execute(header, url, body, rpcStats, callStats);
        boolean success = false;
        callStats.markEnd();

        ComponentBundle bundle = restClient.bundle;
        // The finally block logs the create-installation event with callStats on every exit,
        // including the early return after a parse failure.
        try {

            // A null reply leaves success false without recording any status.
            if (response != null) {
                JsonObject json;
                try {
                    json = JsonParser.parse(response).getAsObject();
                } catch (IllegalStateException | NullPointerException | JsonParseException e2) {
                    Log.e("MLKitFbInstsRestClient", "Error parsing JSON object returned from <" + url + ">:\n" + response, e2);

                    // A reply that cannot be read as a JSON object is counted as malformed, both
                    // in callStats and in the shared rpcStats errorStats.
                    RpcStatus rpcStatus = RpcStatus.RPC_RETURNED_MALFORMED_RESULT;

                    callStats.record(rpcStatus);
                    rpcStats.errorStats.add(rpcStatus);
                    return false;
                }
                try {
                    String installationName = json.get("name").getAsString();
                    Fid newFid = new Fid(json.get("fid").getAsString());
                    String refreshToken = json.get("refreshToken").getAsString();
                    // An absent authToken gives null here, so the get below throws
                    // NullPointerException; a non-object value throws ClassCastException. The
                    // catch below handles both.
                    JsonObject jsonObject = (JsonObject) json.members.get("authToken");

                    String authToken = jsonObject.get("token").getAsString();
                    // Example: "3600s" becomes 3600, and times 1000 that is 3,600,000 ms added to
                    // the start time. The product is long arithmetic because parseLong returns a
                    // long.
                    String expiresIn = jsonObject.get("expiresIn").getAsString();
                    // expiresIn is given in seconds with a trailing "s"
                    long expiresInMillis = currentTimeMillis + 1000 * Long.parseLong(expiresIn.replaceFirst("s$", ""));

                    StringBuilder logTag = new StringBuilder();
                    logTag.append("installation name: ");
                    logTag.append(installationName);

                    Log.i("MLKitFbInstsRestClient", logTag.toString());
                    Log.d("MLKitFbInstsRestClient", "fid: " + newFid.value);
                    Log.d("MLKitFbInstsRestClient", "auth token expires in: " + expiresIn);
                    Log.d("MLKitFbInstsRestClient", "auth token expiry: " + expiresInMillis);

                    // The result is stored on the client only after every member has been read.
                    restClient.result = new AuthTokenResult(newFid, refreshToken, authToken, expiresInMillis);
                    success = true;

                } catch (IllegalStateException | NullPointerException | ClassCastException e) {
                    StringBuilder logMessage = new StringBuilder();
                    logMessage.append("Error traversing JSON object returned from url <");
                    logMessage.append(url);
                    logMessage.append(">:\nraw json:\n");
                    logMessage.append(response);
                    logMessage.append("\nparsed json:\n");
                    logMessage.append(json.toString());

                    Log.e("MLKitFbInstsRestClient", logMessage.toString(), e);

                    // A parsed object that lacks or mistypes a required member counts as an
                    // invalid result rather than a malformed one.
                    RpcStatus rpcStatus = RpcStatus.RPC_RETURNED_INVALID_RESULT;

                    callStats.record(rpcStatus);
                    rpcStats.errorStats.add(rpcStatus);
                }
            }
        } finally {
            bundle.logEvent(LogEvent.INSTALLATION_ID_FIS_CREATE_INSTALLATION, callStats);
        }

        return success;
    }

    /**
     * Joins "1:", the project number, ":android:" and the app hash; both fields must hold strings
     * when this runs.
     */
    public String buildAppId() {
        return new StringBuilder().append("1:").append((String) this.projectNumber).append(":android:").append((String) this.appHash).toString();
    }
}
