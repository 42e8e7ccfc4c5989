/*
 * Shows a two-item list dialog titled with the link and acts on the tapped item. Item 0 starts a
 * dial or view activity for the full url, and item 1 copies the shown text. The dialog is already
 * visible when it is returned, so a caller only keeps it in order to dismiss it.
 */
package com.meizu.flyme.stepinsurancelib.hybrid;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meizu.flyme.stepinsurancelib.R;

/**
 * The choices offered for a link a page hands over: for a phone number (TYPE_PHONE, a "tel:"
 * url) call it or copy it; for any other url open it or copy it.
 */
public class UrlSpanHelper {
    public static final int TYPE_PHONE = 4;

    public static AlertDialog showDialog(View anchor, final String url, int type) {
        final Context context = anchor.getContext();
        final boolean phone = type == TYPE_PHONE;
        // Only a phone link loses its "tel:" prefix, for the title and the copied text: "tel:123"
        // shows "123". The intent below still parses the full url.
        final String shown = phone && url.startsWith("tel:") ? url.substring(4) : url;
        CharSequence[] items = {
                context.getString(phone ? R.string.sil_url_call : R.string.sil_url_open),
                context.getString(R.string.sil_url_copy)};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(shown)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (which == 0) {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call. Parsing the full url keeps its scheme, which the
                            // dial and view actions need.
                            Intent intent = new Intent(phone ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                // If no app handles the intent, the exception is swallowed, so the
                                // dialog just closes and nothing opens.
                                context.startActivity(intent);
                            } catch (android.content.ActivityNotFoundException e) {
                                // nothing on this device handles it
                            }
                        } else {
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the title text (without "tel:" for a phone) as plain text
                            // with no label.
                            cm.setPrimaryClip(ClipData.newPlainText(null, shown));
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
