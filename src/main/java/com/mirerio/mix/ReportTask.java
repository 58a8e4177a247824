package com.mirerio.mix;

final class ReportTask extends Thread
{
    private final StringBuilder builder;

    ReportTask(StringBuilder paramStringBuilder)
    {
      this.builder = paramStringBuilder;
    }

    public final void run()
    {
      AdNetwork.requestUrl(this.builder.toString());
    }
  }
