/*
 * Provides empty callbacks for dialog clicks, so a caller overrides only the ones its dialog
 * fires. ImageDialog2, for example, calls onCloseClick, onPositiveClick and onNegativeClick and
 * passes itself as the DialogInterface.
 */
package com.norvarel.qkui.dialog.callback;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class DialogClickListener extends BaseDialogListener{

    public void onCloseClick() {
    }

    /**
     * The dialog is passed so an override can dismiss it, since ImageDialog2 does not dismiss on a
     * button click once a listener is set.
     */
    public void onPositiveClick( DialogInterface dialog, TextView positiveButton) {
    }

    public void onNegativeClick( DialogInterface dialog, TextView negativeButton) {
    }

    public void onNegativeClickWithInput( DialogInterface dialog, TextView negativeButton, EditText messageView) {
    }

    public void onPositiveClickWithInput( DialogInterface dialog, TextView positiveButton, EditText messageView) {
    }

    public void onNegativeClickWithCheck( DialogInterface dialog, TextView negativeButton, boolean isCheck) {
    }

    public void onPositiveClickWithCheck( DialogInterface dialog, TextView positiveButton, boolean isCheck) {
    }

    public void onImageClick( DialogInterface dialog, ImageView imageView) {
    }

    public void onNeutralClick( DialogInterface dialog, TextView neutralTextView){
    }

}
