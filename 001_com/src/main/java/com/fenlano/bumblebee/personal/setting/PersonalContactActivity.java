/*
 * Contact screen with two group entries and a back icon, each given its own listener object in
 * initWidgets. After wiring, the tail of each entry's text is recoloured. joinQqGroupOne and
 * joinQqGroupTwo pass fixed keys to joinQQGroup, which fires an implicit intent carrying the key
 * in a URI and reports through its result whether an app accepted it.
 */
package com.fenlano.bumblebee.personal.setting;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.qkui.toast.QkToast;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.personal.R;

@Route("/personal/contact_us")
public class PersonalContactActivity extends BaseActivity {

    /**
     * Set in initWidgets and null before it.
     */
    TextView qqText1;
    TextView qqText2;

    @Override
    public int getLayoutView() {
        return R.layout.personal_activity_contact_us;
    }

    @Override
    public void initWidgets() {
        MethodBeat.i(8);
        qqText1 = (TextView) findViewById(R.id.tv_qq_1);
        qqText2 = (TextView) findViewById(R.id.tv_qq_2);
        findViewById(R.id.iv_back).setOnClickListener(new ContactViewClickListener(this));
        qqText1.setOnClickListener(new ContactItemClickListener(this));
        qqText2.setOnClickListener(new ContactButtonClickListener(this));
        // highlightJoinText reads the text already present in each view, so it must run after the
        // lookups above.
        highlightJoinText(qqText1);
        highlightJoinText(qqText2);
        MethodBeat.o(8);
    }

    /**
     * Package-private and final; the view argument is unused, as in the two join methods below.
     */
    final void onBackClicked(View v) {
        MethodBeat.i(13);
        finish();
        MethodBeat.o(13);
    }

    final void joinQqGroupTwo(View v) {
        MethodBeat.i(12);
        joinQQGroup("w9PmibboFUVffjaHaGfniwyi63U2aHd-");
        MethodBeat.o(12);
    }

    final void joinQqGroupOne(View v) {
        MethodBeat.i(11);
        joinQQGroup("z20RSPE7ka3W3fbXhbvXMQIOu8cnECqA");
        MethodBeat.o(11);
    }

    /**
     * 将"立即加入"及其后的文字变成红色
     */
    private void highlightJoinText(TextView origin) {
        MethodBeat.i(9);
        String str = origin.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(str);
        // The span starts at the phrase's first occurrence, so the layout text must contain the
        // phrase; with the phrase at index 6 of a 10-character text, characters 6 to 9 take the
        // colour.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4444")), str.indexOf("立即加入"), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        origin.setText(style);
        MethodBeat.o(9);
    }

    /****************
     *
     * 发起添加群流程。
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        MethodBeat.i(10);
        Intent intent = new Intent();
        // Only the data URI is set, with no action or component, so the system resolves a handler
        // from the URI itself; the key is appended at the end as-is.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            MethodBeat.o(10);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            QkToast.show(this, "请先安装QQ");
            MethodBeat.o(10);
            return false;
        }
    }

}
