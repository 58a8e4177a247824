/*
 * Button handler that only dismisses its dialog and has no other effect.
 */
package com.mirerio.mix;

import android.content.DialogInterface;

final class DismissListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
