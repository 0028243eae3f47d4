/*
 * Dialog key listener that passes a back-key press to the activity AppManager reports as current.
 */
package com.eldevan.picc.utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.eldevan.picc.manager.AppManager;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on ACTION_DOWN handles each press once; returning false lets the dialog
        // process the key too.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    Activity activity = AppManager.getAppManager().currentActivity();
                    if(activity!=null){
                        activity.onBackPressed();
                    }
                    break;
                }
            }
        }
        return false;
    }
}
