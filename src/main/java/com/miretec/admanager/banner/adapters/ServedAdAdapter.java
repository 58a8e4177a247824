/*
 * Shows ads the backend serves itself. handle() builds the request URL from the server,
 * ration.type and the encoded ration.key. A new thread then fetches the JSON answer and the image
 * it names. The decoded bitmap and link go back to the UI thread, where show() either fails the
 * step or adds a tappable ImageView and reports shown(). Subclasses only register under their own
 * network id.
 */
package com.miretec.admanager.banner.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.miretec.admanager.AdManager;
import com.miretec.admanager.Banner;
import com.miretec.admanager.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Banner ads that the mediation backend serves itself (fill, bidding and house ads): the backend
 * answers the placement ration.key with an image and the link that a tap opens.
 */
public abstract class ServedAdAdapter extends BannerAdapter {

    @Override
    public void handle() {
        final Activity activity = activity();
        if (activity == null) {
            return;
        }
        DebugLog.i("@@@@@Into " + ration.name + ", id: " + ration.key);
        // Uri.encode keeps a key containing & or spaces from breaking the query string.
        final String url = AdManager.server() + "/admanager/ad?type=" + ration.type + "&id=" + Uri.encode(ration.key);
        new Thread(new Runnable() {
            public void run() {
                Bitmap image = null;
                String link = null;
                byte[] body = AdManager.fetch(url);
                try {
                    // A null body becomes an empty object, so getString("link") throws and a
                    // failed fetch ends as a JSON error with no image.
                    JSONObject ad = new JSONObject(body == null ? "{}" : new String(body, StandardCharsets.UTF_8));
                    link = ad.getString("link");
                    byte[] png = AdManager.fetch(ad.getString("image"));
                    // A null or undecodable image leaves image null, which show() reports as a
                    // failure even when the link was read.
                    image = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
                } catch (JSONException e) {
                    DebugLog.w("@@@@@" + ration.name + " has no ad: " + e);
                }
                final Bitmap shownImage = image;
                final String shownLink = link;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        show(activity, shownImage, shownLink);
                    }
                });
            }
        }).start();
    }

    private void show(final Activity activity, Bitmap image, final String link) {
        // The banner may be gone by the time the worker thread finishes; then nothing is shown and
        // nothing is reported.
        Banner banner = bannerReference.get();
        if (banner == null) {
            return;
        }
        if (image == null) {
            failed();
            return;
        }
        ImageView view = new ImageView(activity);
        view.setImageBitmap(image);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    // nothing on this device opens the link (a market link with no market)
                }
            }
        });
        banner.AddSubView(view);
        shown();
    }
}
