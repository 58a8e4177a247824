/* Stand-in for the QQ (com.qq.e) ad SDK's request (an outside ad SDK, see AdView). */
package com.qq.e.ads;

public class AdRequest {
    /** The SDK's own refresh interval in seconds; the stand-in does not refresh. */
    public void setRefresh(int seconds) {
    }
}
