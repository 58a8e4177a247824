/*
 * Dialog button handler that dismisses its dialog first, then passes the stored target string to
 * MIXViewActivity.confirmOpen.
 */
package com.mirerio.mix;

import android.content.DialogInterface;

final class ConfirmOpenListener implements DialogInterface.OnClickListener
  {
    private final String target;

    ConfirmOpenListener(String target)
    {
      this.target = target;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
      dialog.dismiss();
      MIXViewActivity.confirmOpen(this.target);
    }
  }
