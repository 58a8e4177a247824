/*
 * Stand-in for Evvatec's ad server (cn.evvatec.ns.android): answers the ad request /v2/get from the
 * sample ads in data/evvatec/ads.json, and serves the ad page's script /sdk/create_html.js. Not the
 * real server: it checks the app's key and the request's sign, then gives the next ad of the ad
 * space (the app's ads of the request's adspacetype) with status "100", or status "101" when that
 * space has none and "102" when the key or sign is wrong.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

final class EvvatecHandler implements HttpHandler {
    private final AdServer server;
    /** how many ads each space has given, so that a refresh gets the next one */
    private final Map<String, Integer> shown = new TreeMap<String, Integer>();

    EvvatecHandler(AdServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().endsWith(".js")) {
            server.answer(exchange, new AdServer.Reply(200, "application/javascript",
                    AdServer.text("evvatec/create_html.js").getBytes(StandardCharsets.UTF_8)));
            return;
        }
        try {
            server.answer(exchange, AdServer.Reply.json(reply(AdServer.params(exchange)).toString()));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private synchronized JSONObject reply(Map<String, String> params) throws IOException, JSONException {
        JSONObject app = new JSONObject(AdServer.text("evvatec/ads.json")).getJSONObject("apps")
                .optJSONObject(String.valueOf(params.get("appid")));
        // the sign is the MD5 of name=value of every other parameter in name order, then the app's
        // sign key
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
            if (!"sign".equals(param.getKey())) {
                signed.append(param.getKey()).append('=').append(param.getValue());
            }
        }
        if (app == null || !app.getString("key").equals(params.get("key"))
                || !md5(signed.append(app.getString("signkey")).toString()).equals(params.get("sign"))) {
            return new JSONObject().put("status", "102").put("msg", "wrong key or sign");
        }
        String space = params.get("appid") + "/" + params.get("adspacetype");
        JSONArray ads = app.getJSONObject("spaces").optJSONArray(String.valueOf(params.get("adspacetype")));
        if (ads == null || ads.length() == 0) {
            return new JSONObject().put("status", "101").put("msg", "no ad for this ad space");
        }
        int count = shown.containsKey(space) ? shown.get(space) : 0;
        shown.put(space, count + 1);
        return new JSONObject().put("status", "100").put("msg", "ok").put("ad", ads.get(count % ads.length()));
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
