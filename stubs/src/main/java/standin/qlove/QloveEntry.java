// Stand-in for the dating plugin's entry (see QlovePluginApp): what the host calls on the plugin.
// It keeps the account the host hands over and the last WeChat pay result, and makes one page
// per host fragment.
package standin.qlove;

import com.valrotor.live.sdkbridge.CallHandle;
import com.valrotor.live.sdkbridge.qlove.IHostCallQlovePluginInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QloveEntry implements IHostCallQlovePluginInterface {
    static final String VERSION = "1.0.1";
    final List<QlovePage> pages = new CopyOnWriteArrayList<>();
    volatile String uid;
    volatile String token;
    volatile Integer payStatus;
    int enterFrom;
    private int pageCount;

    public void initAppOnCreate() {
    }

    public void initAccount() {
    }

    public void setEnterPluginFrom(int from) {
        enterFrom = from;
    }

    public void loginToLive(String uniqueId, String token) {
        this.uid = uniqueId;
        this.token = token;
        refresh();
    }

    public void implicitAgreement(String inviteId) {
    }

    public void loginOut() {
        uid = null;
        token = null;
        refresh();
    }

    public String getPluginVersion() {
        return VERSION;
    }

    public void handleWechatPay(int status) {
        payStatus = status;
        refresh();
    }

    /** Registers a new page under its own tag and returns the tag. */
    public synchronized String createEntryFragment() {
        String tag = "standin.qlove.page" + (++pageCount);
        CallHandle.attach(tag, new QlovePage(this, tag));
        return tag;
    }

    private void refresh() {
        for (QlovePage page : pages) {
            page.render();
        }
    }
}
