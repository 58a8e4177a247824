/* Stand-in for the OTO ad SDK's listener (an outside ad SDK, see com.otomod.ad.AdView). */
package com.otomod.ad.listener;

public interface O2OAdListener {
    void onAdFailed();

    void onAdSuccess();

    void onClose();

    void onClick();
}
