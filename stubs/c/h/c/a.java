package c.h.c;

import android.content.Context;

/**
 * Stand-in for the support library's obfuscated compat helper: b gives the colour of a resource id.
 */
public class a {

    public static int b(Context context, int id) {
        return context.getResources().getColor(id);
    }
}
