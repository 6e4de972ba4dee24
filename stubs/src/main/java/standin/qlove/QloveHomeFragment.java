// Stand-in for the dating plugin's routed home fragment (see QlovePluginApp): the plugin's
// plugin_config.json routes "qlove://home" to it, and the host's Router shows it through the
// framework's FragmentWrapper. It shows the user the host reports.
package standin.qlove;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrotor.live.sdkbridge.CallHandle;
import com.valrotor.live.sdkbridge.qlove.IQlovePluginCallHostInterface;

public class QloveHomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IQlovePluginCallHostInterface host = CallHandle.ins().callHandler(IQlovePluginCallHostInterface.class);
        TextView text = new TextView(inflater.getContext());
        text.setText("相亲广场\n" + (host.hasLogin() ? "用户 " + host.getMemberId() : "未登录"));
        return text;
    }
}
