package com.mirerio.mix;

final class AdDurationReporter extends Thread
{
    private final long startTime;

    AdDurationReporter(long paramLong)
    {
      this.startTime = paramLong;
    }

    public final void run()
    {
      float f = (float)(this.startTime - MIXViewActivity.openTime) / 1000.0F;
      AdLog.info("the ad opened duration is :" + f);
      AdNetwork.requestUrl(MIXViewActivity.durationReportUrl + "&time=" + f);
    }
  }
