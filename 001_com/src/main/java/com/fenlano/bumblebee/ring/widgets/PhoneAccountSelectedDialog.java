/*
 * A bottom sheet that lets the user pick one of up to two phone accounts for a call. newInstance
 * stores the account handles and a call id as fragment arguments. When the view is first built,
 * those arguments are read back, and each account's label and number are looked up through
 * TelecomManager to fill two rows. Tapping a row reports the matching handle and the call id to
 * the listener set by setListener, while cancel reports only the call id. onStart sets the sheet's
 * height to 30% of the screen height.
 */
package com.fenlano.bumblebee.ring.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.detail.widgets.CommentBottomSheetDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PhoneAccountSelectedDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Kept from onCreateDialog so that onStart can reach the sheet view through the dialog's
     * delegate; it is null until the dialog has been created.
     */
    private CommentBottomSheetDialog dialog;
    private View rootView;
    private TextView labelOneView;
    private TextView labelTwoView;
    private TextView numberOneView;
    private TextView numberTwoView;
    private TextView cancelView;
    /**
     * Held only in this field and not in the arguments, so a fragment rebuilt by the system has no
     * listener until setListener is called again, and clicks are ignored until then.
     */
    private PhoneAccountSelectListener listener;
    private ArrayList<PhoneAccountHandle> phoneAccountHandles;
    private String callId;

    private static String KEY_PHONE_ACCOUNTS = "arg_phone_accounts";
    private static String KEY_CALL_ID = "arg_call_id";

    /**
     * The handles are stored as a parcelable list so they survive fragment recreation. The call id
     * is passed back unchanged in every callback.
     */
    public static PhoneAccountSelectedDialog newInstance(ArrayList<PhoneAccountHandle> accounts, String callId) {
        MethodBeat.i(1292);
        PhoneAccountSelectedDialog dialog = new PhoneAccountSelectedDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_PHONE_ACCOUNTS, accounts);
        bundle.putString(KEY_CALL_ID, callId);
        dialog.setArguments(bundle);
        MethodBeat.o(1292);
        return dialog;
    }

    @Override
    public void onStart() {
        MethodBeat.i(1293);
        super.onStart();
        if (null != dialog) {
            // The height is 30% of the screen height, truncated to an int: a 2340 px tall screen
            // gives 702 px.
            int height = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.3);

            // design_bottom_sheet is the id the design library gives the sheet's FrameLayout. The
            // cast of its layout params below relies on that sheet sitting in a CoordinatorLayout.
            FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet == null) {
                // This early exit repeats the closing MethodBeat call, so the pair opened at the
                // top of the method is matched on this path too.
                MethodBeat.o(1293);
                return;
            }
            // With its background cleared, the sheet container paints nothing behind the inflated
            // content.
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            ((CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams()).height = height;
        }
        MethodBeat.o(1293);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MethodBeat.i(1294);
        // Returned instead of the superclass dialog and kept in the field, because onStart
        // searches this dialog's delegate for the sheet.
        dialog = new CommentBottomSheetDialog(getContext(), R.style.munity_ShareDialogStyle);
        MethodBeat.o(1294);
        return dialog;
    }

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MethodBeat.i(1295);
        // The inflated root is cached across view recreation, so initViews runs once per fragment
        // instance. On reuse the root is first detached from its old parent, because a View that
        // already has a parent cannot be added to another and would throw IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_phone_accout, container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        MethodBeat.o(1295);
        return rootView;
    }

    /**
     * Marked as needing API 23 because TelecomManager.getPhoneAccount is only available from
     * Android M.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initViews() {
        MethodBeat.i(1296);
        labelOneView = rootView.findViewById(R.id.tv_label_one);
        labelTwoView = rootView.findViewById(R.id.tv_label_two);
        numberOneView = rootView.findViewById(R.id.tv_num_one);
        numberTwoView = rootView.findViewById(R.id.tv_num_two);
        cancelView = rootView.findViewById(R.id.tv_cancel);

        labelOneView.setOnClickListener(this);
        labelTwoView.setOnClickListener(this);
        numberOneView.setOnClickListener(this);
        numberTwoView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        Bundle bundle = getArguments();
        // Without arguments the handle list stays null: no rows are filled and row taps do
        // nothing, but cancel still fires with a null call id.
        if (bundle != null) {
            phoneAccountHandles = bundle.getParcelableArrayList(KEY_PHONE_ACCOUNTS);
            callId = bundle.getString(KEY_CALL_ID);
        }

        TelecomManager telecomManager = (TelecomManager) getContext().getSystemService(Context.TELECOM_SERVICE);

        if (phoneAccountHandles != null) {

            // Only positions 0 and 1 have rows. With three handles, the third is looked up but
            // shown nowhere and cannot be chosen.
            for (int i = 0; i < phoneAccountHandles.size(); i++) {
                PhoneAccount account = telecomManager.getPhoneAccount(phoneAccountHandles.get(i));
                // An account that TelecomManager does not return is skipped, so that row keeps the
                // layout's default text. Clicking the row still selects the same handle, since
                // clicks index the handle list, not the lookup results.
                if (account == null) {
                    continue;
                }
                if (i == 0) {
                    labelOneView.setText(account.getLabel());
                    // Shows only the part of the subscription address after its URI scheme, or an
                    // empty string when the account has no address.
                    numberOneView.setText(account.getSubscriptionAddress() == null ? "" : account.getSubscriptionAddress().getSchemeSpecificPart());
                } else if (i == 1) {
                    labelTwoView.setText(account.getLabel());
                    numberTwoView.setText(account.getSubscriptionAddress() == null ? "" : account.getSubscriptionAddress().getSchemeSpecificPart());
                }
            }
        }
        MethodBeat.o(1296);
    }

    @Override
    public void onDestroyView() {
        MethodBeat.i(1297);
        super.onDestroyView();

        // The check makes sure unregister runs only for a fragment that is actually registered
        // with the default EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        MethodBeat.o(1297);
    }

    public void setListener(PhoneAccountSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(1298);
        // A row's label and number act as one target. Row one needs at least one handle and row
        // two at least two; otherwise the tap does nothing.
        if (v.getId() == R.id.tv_label_one || v.getId() == R.id.tv_num_one) {
            if (listener != null && phoneAccountHandles != null && phoneAccountHandles.size() > 0) {
                listener.onPhoneAccountSelected(phoneAccountHandles.get(0), callId);
            }
        } else if (v.getId() == R.id.tv_label_two || v.getId() == R.id.tv_num_two) {
            if (listener != null && phoneAccountHandles != null && phoneAccountHandles.size() > 1) {
                listener.onPhoneAccountSelected(phoneAccountHandles.get(1), callId);
            }
        } else if (v.getId() == R.id.tv_cancel) {
            // Cancel needs only a listener, not any handles, and this method does not dismiss the
            // dialog itself.
            if (listener != null) {
                listener.onCancel(callId);
            }
        }
        MethodBeat.o(1298);
    }

    /**
     * Both callbacks carry back the call id given to newInstance alongside the user's choice.
     */
    public interface PhoneAccountSelectListener {

        void onPhoneAccountSelected(PhoneAccountHandle phoneAccountHandle, String callId);

        void onCancel(String callId);
    }
}
