/*
 * Stand-in for the mediation backend (com.miretec.admanager's server, an ad service): answers
 * /admanager/config?key=K with the rations configured for that key (data/admanager/K.json),
 * /admanager/ad?type=N&id=P with the ad it serves itself for the placement P (data/admanager/ads.json),
 * and counts /admanager/impression reports (AdServer.requests keeps them).
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

class AdManagerHandler implements HttpHandler {
    private static final AdServer.Reply NOT_FOUND = new AdServer.Reply(404, "text/plain", new byte[0]);
    private final AdServer server;

    AdManagerHandler(AdServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = AdServer.params(exchange);
        String path = exchange.getRequestURI().getPath();
        AdServer.Reply reply = NOT_FOUND;
        if (path.equals("/admanager/config")) {
            String key = params.getOrDefault("key", "");
            if (key.matches("[\\w-]+") && new File(AdServer.DATA, "admanager/" + key + ".json").isFile()) {
                reply = AdServer.Reply.json(AdServer.text("admanager/" + key + ".json"));
            }
        } else if (path.equals("/admanager/ad")) {
            reply = ad(params.getOrDefault("id", ""));
        } else if (path.equals("/admanager/impression")) {
            reply = AdServer.Reply.json("{}");
        }
        server.answer(exchange, reply);
    }

    /** The served ad of that placement, its image as a full URL on this server. */
    private AdServer.Reply ad(String id) throws IOException {
        try {
            JSONObject ad = new JSONObject(AdServer.text("admanager/ads.json")).optJSONObject(id);
            return ad == null ? NOT_FOUND : AdServer.Reply.json(ad.put("image", server.url() + ad.getString("image")).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
