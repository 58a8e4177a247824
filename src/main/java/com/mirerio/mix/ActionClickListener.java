/*
 * Dialog button handler that dismisses its dialog first, then passes the stored target string to
 * MIXViewActivity.confirmAction.
 */
package com.mirerio.mix;

import android.content.DialogInterface;

final class ActionClickListener implements DialogInterface.OnClickListener
{
    private final String target;

    ActionClickListener(String target)
    {
      this.target = target;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
      dialog.dismiss();
      MIXViewActivity.confirmAction(this.target);
    }
  }
