package cn.evvatec.ns.android.adcontrol;

import cn.evvatec.ns.android.http.HttpResponseListener;
import cn.evvatec.ns.android.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * keeps "status" and "url" from a config reply; null or empty replies are only logged, and a parse
 * failure leaves earlier values in place
 */
public final class AdConfigHandler implements HttpResponseListener {
	private String adUrl;
	private String status;

	@Override
	public void onResponse(String responseString) {
		if (responseString == null) {
			LogUtil.info("AdControlConfig", "config response is null!");
		} else {
			if (responseString.equals("")) {
				LogUtil.info("AdControlConfig", "config response is empty!");
			} else {
				try {
					JSONObject result = new JSONObject(responseString);
					status = result.optString("status");
					adUrl = result.optString("url");
				} catch (JSONException e) {
					LogUtil.error("AdControlConfig", e);
				}
				LogUtil.debug("AdControlConfig", "status-->" + status + ",adUrl-->" + adUrl);
			}
		}
	}
}
