/*
 * Builds and shows the dialog in one call, with the number itself as its message. The cancel
 * button has no listener, so it only dismisses the dialog, and only the call button acts.
 */
package jsvr.a1uu.com.jsarandroid.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jsvr.a1uu.com.jsarandroid.utils.PhoneUtils;

/**
 * Asks whether to call customer service at PhoneUtils.PHONE; confirming opens the dialer with it.
 */
public class DialogCallView {

    public static void showdialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("联系客服")
                .setMessage(PhoneUtils.PHONE)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only fills in the dialer, so the user still places the call
                        // and no call permission is needed.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PhoneUtils.PHONE)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
