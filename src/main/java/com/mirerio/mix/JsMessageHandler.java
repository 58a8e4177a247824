/*
 * Routes messages by their what code: 1 passes obj's text to handleJsAction, 2 passes it to
 * handleJsRequest, and 3 closes the ad. Other codes are ignored.
 */
package com.mirerio.mix;

import android.os.Handler;
import android.os.Message;

final class JsMessageHandler extends Handler
  {
    JsMessageHandler(JsObject jsObject)
    {
    }

    public final void handleMessage(Message message)
    {
      switch (message.what)
      {
      case 1:
        MIXViewActivity.handleJsAction(message.obj.toString());
        break;
      case 2:
        MIXViewActivity.handleJsRequest(message.obj.toString());
        break;
      case 3:
        MIXViewActivity.closeAd();
      }
    }
  }
