/*
 * Stand-in for priroren's ad server (the priroren SDK's requests). Not the real server: it decodes
 * each POST's form field "d" (the JSON, Base64 for the config request, else DES-encrypted under
 * the key that the config hands out), keeps it in `received`, and answers the request that "fun"
 * names from the sample data in data/priroren/server.json, by the request's publishId; a
 * publisher with no ad space gets status "0" and no ad. A GET serves a page of data/priroren.
 * The ads' media come from /files/priroren/.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrirorenHandler implements HttpHandler {
    /** Every request the server could read, decoded, in order. */
    public static final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** The sample data; a test may change it. */
    public static JSONObject data;

    private final AdServer server;

    PrirorenHandler(AdServer server) throws IOException {
        this.server = server;
        try {
            data = new JSONObject(AdServer.text("priroren/server.json"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        if ("GET".equals(exchange.getRequestMethod())) {
            server.answer(exchange, new AdServer.Reply(200, "text/html; charset=utf-8",
                    AdServer.text("priroren/" + name).getBytes(StandardCharsets.UTF_8)));
            return;
        }
        Map<String, String> form = AdServer.params(exchange);
        try {
            JSONObject request = new JSONObject(name.equals("config") ? new String(
                    Base64.getUrlDecoder().decode(form.get("d")), StandardCharsets.UTF_8) : decrypt(form.get("d")));
            if (!request.has("fun")) {
                request.put("fun", name);
            }
            received.add(request);
            server.answer(exchange, AdServer.Reply.json(answer(request).toString().replace("{server}", server.url())));
        } catch (Exception e) {
            server.answer(exchange, new AdServer.Reply(400, "text/plain", new byte[0]));
        }
    }

    /** The DES/CBC decryption, under the config's key, of what CommonUtils.encryptDes sends. */
    private static String decrypt(String d) throws Exception {
        byte[] key = data.getJSONObject("config").getString("key").substring(0, 8).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(key));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(d)), StandardCharsets.UTF_8);
    }

    private static JSONObject answer(JSONObject request) throws JSONException {
        String fun = request.getString("fun");
        JSONObject body = new JSONObject();
        if (fun.equals("config")) {
            body = data.getJSONObject("config");
        } else if (fun.equals("heartbeat")) {
            body.put("msg", data.getString("heartbeat"));
        } else if (fun.endsWith("get")) {
            JSONObject space = data.getJSONObject("spaces").optJSONObject(request.optString("publishId"));
            JSONArray ads = space == null ? null : space.optJSONArray(fun);
            if (ads == null || ads.length() == 0) {
                return reply("0", "no ad", body);
            }
            if (fun.equals("applistadget")) {
                return reply("1", "ok", body.put("apps", ads));
            }
            JSONObject ad = leastShown(ads, request.optJSONArray("list"));
            return reply(ad.getString("status"), "ok", ad);
        }
        return reply("1", "ok", body);
    }

    /** The ad of the space that the client has shown least (one it never saw first). */
    private static JSONObject leastShown(JSONArray ads, JSONArray seen) throws JSONException {
        JSONObject best = null;
        int bestCount = Integer.MAX_VALUE;
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            int count = -1;
            for (int j = 0; seen != null && j < seen.length(); j++) {
                JSONObject s = seen.getJSONObject(j);
                if (s.optString("cms_id").equals(ad.getString("cms_id"))
                        && s.optString("activity_id").equals(ad.getString("activity_id"))) {
                    count = s.optInt("count");
                }
            }
            if (count < bestCount) {
                best = ad;
                bestCount = count;
            }
        }
        return best;
    }

    private static JSONObject reply(String status, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg).put("data", data);
    }
}
