/*
 * Thread that sends one request to the URL held in the given StringBuilder, read only when the
 * thread runs.
 */
package com.mirerio.mix;

final class ReportTask extends Thread
{
    private final StringBuilder builder;

    ReportTask(StringBuilder builder)
    {
      this.builder = builder;
    }

    public final void run()
    {
      AdNetwork.requestUrl(this.builder.toString());
    }
  }
