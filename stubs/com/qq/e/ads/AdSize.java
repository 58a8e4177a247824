/* Stand-in for the QQ (com.qq.e) ad SDK's banner size (an outside ad SDK, see AdView). */
package com.qq.e.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
