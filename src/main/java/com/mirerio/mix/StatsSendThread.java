/*
 * Thread that requests MIXView.downloadReportUrl once; it does not keep its task argument.
 */
package com.mirerio.mix;

final class StatsSendThread extends Thread
{
    StatsSendThread(ApkDownloadTask task)
    {
    }

    public final void run()
    {
      AdNetwork.requestUrl(MIXView.downloadReportUrl);
    }
  }
