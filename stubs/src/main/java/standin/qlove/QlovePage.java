// Stand-in for the dating plugin's home page (see QlovePluginApp), shown inside the host's
// QloveSDKFragment: it asks the host for the user (IQlovePluginCallHostInterface) and shows the
// plugin's account, the song it was opened from and the last pay result.
package standin.qlove;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrotor.live.sdkbridge.CallHandle;
import com.valrotor.live.sdkbridge.qlove.IHostCallQlovePluginFragmentInterface;
import com.valrotor.live.sdkbridge.qlove.IQlovePluginCallHostFragmentInterface;
import com.valrotor.live.sdkbridge.qlove.IQlovePluginCallHostInterface;

public class QlovePage implements IHostCallQlovePluginFragmentInterface {
    private final QloveEntry entry;
    private final String tag;
    private IQlovePluginCallHostFragmentInterface hostFragment;
    private TextView text;

    QlovePage(QloveEntry entry, String tag) {
        this.entry = entry;
        this.tag = tag;
    }

    public void onAttach(String hostTag, Context context) {
        hostFragment = CallHandle.ins().callHandler(IQlovePluginCallHostFragmentInterface.class, hostTag);
    }

    public void onCreate(Bundle savedInstanceState) {
        IQlovePluginCallHostInterface host = CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class);
        if (entry.uid == null && host.hasLogin()) {
            entry.loginToLive(host.getMemberId(), host.getToken());
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(inflater.getContext());
        entry.pages.add(this);
        render();
        return text;
    }

    void render() {
        final TextView view = text;
        if (view == null) {
            return;
        }
        Bundle args = hostFragment.getArguments();
        String song = args == null ? null : args.getString("jsonParams");
        final String shown = "相亲广场\n" + (entry.uid == null ? "未登录" : "用户 " + entry.uid)
                + (song == null ? "" : "\n来自 " + song)
                + (entry.payStatus == null ? "" : "\n支付结果 " + entry.payStatus);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setText(shown);
            }
        });
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onDestroyView() {
        entry.pages.remove(this);
        text = null;
    }

    public void onDestroy() {
    }

    public void onDetach() {
        CallHandle.detach(tag);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
