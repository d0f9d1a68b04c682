/*
 * Cancels the dialog whichever button was clicked; the button id is ignored.
 */
package app.support;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
