/*
 * Stand-in for Mix's ad server (system property mix.host): not the real server. Answers the Mix
 * SDK's requests from the sample ads in stubs/adserver/data/mix/ads.json: the placement list
 * (get_win_pm.php), an ad's header step, body step (the page with [[[name]]] placeholders and the
 * URLs of its files) and revalidation (get_open_ad.php), the direct ad (get_ad.php: the page with
 * the files' URLs in it), and the stats, fail, impression, click and download reports, which it
 * only records. A placement with no ad in the data file gets G-PluType -1.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MixHandler implements HttpHandler {
    /** The paths the SDK and the URLs this server hands out ask for. */
    public static final String[] PATHS = {"/get_win_pm.php", "/get_open_ad.php", "/get_ad.php", "/userinfo.php",
            "/stats_app_activity.php", "/stats_fail.php", "/stats_imp.php", "/stats_click.php", "/stats_down.php"};

    private final AdServer server;

    public MixHandler(AdServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            server.answer(exchange, reply(exchange));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private AdServer.Reply reply(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = AdServer.params(exchange);
        JSONObject pms = new JSONObject(AdServer.text("mix/ads.json")).getJSONObject("pms");
        if (path.equals("/get_win_pm.php")) {
            JSONArray list = new JSONArray();
            for (Iterator<String> it = pms.keys(); it.hasNext(); ) {
                list.put(new JSONObject().put("marked", it.next()));
            }
            return AdServer.Reply.json(new JSONObject().put("pms", list).toString());
        }
        if (!path.startsWith("/get_")) {
            return new AdServer.Reply(200, "text/plain", new byte[0]);
        }
        String pm = params.get("pm");
        JSONObject ad = pms.optJSONObject(pm);
        String query = "?pm=" + pm + (ad == null ? "" : "&oid=" + ad.getString("oid") + "&activity_id=" + ad.getString("activity_id"));
        Headers headers = exchange.getResponseHeaders();
        headers.set("G-FailUrl", server.url() + "/stats_fail.php" + query + "&type=2");
        if (ad == null) {
            headers.set("G-PluType", "-1");
            headers.set("G-ErrorNum", "1");
            return new AdServer.Reply(200, "text/html", new byte[0]);
        }
        headers.set("G-PluType", "1");
        headers.set("G-ErrorNum", "0");
        headers.set("G-ObjID", ad.getString("oid"));
        headers.set("G-ActID", ad.getString("activity_id"));
        headers.set("G-UpdateTime", ad.getString("update_time"));
        headers.set("G-Tp-Var", ad.getString("tp_var"));
        headers.set("G-PluStyle", ad.getJSONObject("style").toString());
        headers.set("G-DoubleCheck", ad.getString("double_check"));
        headers.set("G-MobileCheck", ad.getString("mobile_check"));
        headers.set("G-DownUrl", server.url() + "/stats_down.php" + query);
        headers.set("G-ImpInfoUrl", URLEncoder.encode(server.url() + "/stats_imp.php" + query, "UTF-8"));
        if (params.containsKey("header_only")) {
            return new AdServer.Reply(200, "text/html", new byte[0]);
        }
        String html = ad.getString("html").replace("{server}", server.url());
        JSONObject imgs = absolute(ad.getJSONObject("imgs"));
        JSONObject statics = absolute(ad.getJSONObject("static"));
        if (path.equals("/get_ad.php")) {
            for (JSONObject files : new JSONObject[] {imgs, statics}) {
                for (Iterator<String> it = files.keys(); it.hasNext(); ) {
                    String name = it.next();
                    html = html.replace("[[[" + name + "]]]", files.getString(name));
                }
            }
            return new AdServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return AdServer.Reply.json(new JSONObject().put("html", html).put("imgs", imgs).put("static", statics).toString());
    }

    /** The data file's paths of an ad's files as this server's URLs. */
    private JSONObject absolute(JSONObject paths) throws JSONException {
        JSONObject urls = new JSONObject();
        for (Iterator<String> it = paths.keys(); it.hasNext(); ) {
            String name = it.next();
            urls.put(name, server.url() + paths.getString(name));
        }
        return urls;
    }
}
