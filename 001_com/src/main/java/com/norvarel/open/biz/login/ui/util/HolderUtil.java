package com.norvarel.open.biz.login.ui.util;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.PreferenceUtil;

/**
 * Helpers shared by the login pages: the remembered phone, the protocol line, input limits and
 * the "138 0013 8000" phone format.
 */
public class HolderUtil {
    private static final String KEY_PHONE = "key_login_phone";

    public static void savePhone(Context context, String phone) {
        PreferenceUtil.putValue(context, KEY_PHONE, phone);
    }

    public static String getSavedPhone() {
        // Returns "" when no number has been saved.
        return PreferenceUtil.getString(App.get(), KEY_PHONE, "");
    }

    /** The protocol line of a page; the tag names the page the agreement was accepted on. */
    public static void setPageTag(TextView protocol, String tag) {
        if (protocol == null) {
            return;
        }
        String text = "我已阅读并同意《用户协议》和《隐私政策》";
        SpannableString span = new SpannableString(text);
        // The offsets are tied to this exact text: 7 to 13 is 《用户协议》 and 14 to the end is 《隐私政策》.
        // Changing the wording means moving them.
        span.setSpan(new ForegroundColorSpan(0xFF3F7CF7), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(0xFF3F7CF7), 14, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocol.setText(span);
        protocol.setTag(tag);
    }

    /** Text size in sp and the most characters the field takes. */
    public static void setInputLimit(EditText edit, int textSizeSp, int maxLength) {
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        // Replaces every filter the field had, including any set in its layout.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /** Formats the digits as 3-4-4 groups while typing. */
    public static void setPhoneFormat(final EditText edit) {
        edit.addTextChangedListener(new TextWatcher() {
            private boolean busy;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The replace below fires afterTextChanged again; this flag stops that nested call
                // from running.
                if (busy) {
                    return;
                }
                // Only spaces are removed; any other character is kept and grouped like a digit.
                String digits = s.toString().replace(" ", "");
                StringBuilder out = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A space goes before the 4th and 8th characters: "13800138000" becomes "138
                    // 0013 8000".
                    if (i == 3 || i == 7) {
                        out.append(' ');
                    }
                    out.append(digits.charAt(i));
                }
                // Writes only when the text changes, so already formatted input is left untouched.
                if (!out.toString().equals(s.toString())) {
                    busy = true;
                    s.replace(0, s.length(), out);
                    busy = false;
                }
            }
        });
    }

    /**
     * Fills an empty phone field with the remembered number; selectAll: a tap selects the whole
     * number so it can be typed over.
     */
    public static void setPhoneEditable(Context context, EditText edit, boolean selectAll) {
        // Only an empty field is filled, so a number already present, such as the one
        // JFFindPwdActivity sets, is kept.
        if (edit.length() == 0 && !TextUtils.isEmpty(getSavedPhone())) {
            edit.setText(getSavedPhone());
        }
        edit.setSelectAllOnFocus(selectAll);
    }

    public static void setTitleText(TextView view, String title) {
        view.setText(title);
    }
}
