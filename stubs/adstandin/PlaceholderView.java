/*
 * Stand-in helper shared by the outside ad SDK stand-ins (OTO, QQ, MobiSage, Baidu, AdMob, Easou):
 * a banner that shows a plain placeholder, a solid bar in the network's colour with its name, once
 * its request is answered. Not any SDK's code: it only lets the adapters' flow run.
 */
package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class PlaceholderView extends TextView {
    private final String network;
    private final int color;

    public PlaceholderView(Context context, String network, int color) {
        super(context);
        this.network = network;
        this.color = color;
    }

    /**
     * Answers a request on the main thread, as an SDK does once its server replied: an empty or
     * missing id gets no ad, any other id gets the placeholder.
     */
    public void request(String id, final Runnable filled, Runnable failed) {
        answer(id, new Runnable() {
            public void run() {
                fill();
                filled.run();
            }
        }, failed);
    }

    /** Paints the placeholder: the network's colour with its name in white. */
    void fill() {
        setText(network + " ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(color);
        setGravity(Gravity.CENTER);
    }

    static void answer(final String id, final Runnable filled, final Runnable failed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                (id == null || id.isEmpty() ? failed : filled).run();
            }
        });
    }
}
