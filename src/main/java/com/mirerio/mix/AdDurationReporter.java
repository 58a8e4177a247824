/*
 * Background thread that computes how long the ad stayed open, in seconds, and reports it to
 * MIXViewActivity.durationReportUrl.
 */
package com.mirerio.mix;

final class AdDurationReporter extends Thread
{
    private final long closeTime;

    AdDurationReporter(long closeTime)
    {
      this.closeTime = closeTime;
    }

    public final void run()
    {
      // Example: a closeTime 5500 ms after openTime gives 5.5, sent as &time=5.5.
      float seconds = (float)(this.closeTime - MIXViewActivity.openTime) / 1000.0F;
      AdLog.info("the ad opened duration is :" + seconds);
      AdNetwork.requestUrl(MIXViewActivity.durationReportUrl + "&time=" + seconds);
    }
  }
