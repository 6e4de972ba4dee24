package com.norvarel.open.biz.login.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads incoming SMS and hands the first 4 to 6 digit code it finds to the listener.
 */
public class LoginSmsReceiver extends BroadcastReceiver {
    /**
     * The lookarounds reject digits that belong to a longer run: in "code 482913, call
     * 13800138000" only "482913" matches.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");
    private final Listener listener;

    public interface Listener {
        void onCaptcha(String captcha);
    }

    public LoginSmsReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // Nothing to read in this intent.
        if (messages == null) {
            return;
        }
        for (SmsMessage message : messages) {
            // A null message or body is matched as "", which never matches.
            Matcher m = CODE.matcher(message == null || message.getMessageBody() == null ? "" : message.getMessageBody());
            if (m.find()) {
                listener.onCaptcha(m.group(1));
                // Stops at the first match, so one broadcast delivers at most one code.
                return;
            }
        }
    }
}
