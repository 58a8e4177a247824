/* Stand-in for the QQ (com.qq.e) ad SDK's request (an outside ad SDK, see AdView). */
package com.qq.e.ads;

public class AdRequest {
    int refresh;

    /** The SDK's own refresh interval in seconds; the stand-in keeps it and does not refresh. */
    public void setRefresh(int seconds) {
        refresh = seconds;
    }
}
