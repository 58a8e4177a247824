/*
 * Stand-in helper shared by the outside ad SDK stand-ins' interstitials (OTO, MobiSage, Baidu,
 * Easou): loads like PlaceholderView (an empty id gets no ad), then shows the placeholder in a
 * dialog with a Close button. Not any SDK's code: it only lets the adapters' flow run.
 */
package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;

public class PlaceholderPoster {
    private final Activity activity;
    private final String network;
    private final int color;
    private boolean ready;

    public PlaceholderPoster(Activity activity, String network, int color) {
        this.activity = activity;
        this.network = network;
        this.color = color;
    }

    public void load(String id, final Runnable loaded, Runnable failed) {
        ready = false;
        PlaceholderView.answer(id, new Runnable() {
            public void run() {
                ready = true;
                loaded.run();
            }
        }, failed);
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the loaded ad once; closing it runs closed. */
    public void show(final Runnable closed) {
        ready = false;
        final Dialog dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        PlaceholderView ad = new PlaceholderView(activity, network, color);
        ad.fill();
        content.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (250 * activity.getResources().getDisplayMetrics().density)));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        content.addView(close);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
    }
}
