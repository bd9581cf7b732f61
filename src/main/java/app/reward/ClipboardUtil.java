/*
 * Returns the first clipboard item's text when it contains "http" anywhere, and "" when there is
 * no clip, no item or no match.
 */
package app.reward;

import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    public static String getClipboardUrl(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null && cmb.hasPrimaryClip()) {
            if (cmb.getPrimaryClip().getItemCount() > 0) {
                CharSequence addedText = cmb.getPrimaryClip().getItemAt(0).getText();
                // A clip item with no text yields null, and String.valueOf turns it into "null",
                // which has no "http", so "" is returned.
                String addedTextString = String.valueOf(addedText);
                if (addedTextString.contains("http")) {
                    return addedTextString;
                }
            }
        }
        return "";
    }
}
