package c.b.c;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the support library's obfuscated dialog base: a plain Dialog.
 */
public class u extends Dialog {

    public u(Context context, int theme) {
        super(context, theme);
    }
}
