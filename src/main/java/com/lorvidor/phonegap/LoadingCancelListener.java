/*
 * When the loading dialog is canceled, asks the page to go back by running $.phone.back() in the
 * plugin's web view, if one exists.
 */
package com.lorvidor.phonegap;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final ShowLoadingDialogTask parent;

    LoadingCancelListener(ShowLoadingDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (parent.plugin.webView != null) {
            parent.plugin.webView.loadUrl("javascript:$.phone.back()");
        }
    }
}
