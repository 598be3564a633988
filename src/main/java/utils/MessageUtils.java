/*
 * Shows a string resource's text to the user as a short toast.
 */
package utils;

import android.content.Context;
import android.widget.Toast;

/** Short messages to the user. */
public class MessageUtils {

    public static void showMessage(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }
}
