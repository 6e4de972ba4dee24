package com.norvarel.open.manager;

import android.content.Context;

import com.norvarel.framework.core.common.App;
import com.norvarel.open.identifier.IdentifierManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide holder of the device identifiers (oaid, vaid, aaid). The identifier SDK is started
 * on first use; listeners registered before the ids arrive are told once they do.
 */
public class JFIdentifierManager implements IdentifierManager.IdentifierCallback {
    private static volatile JFIdentifierManager instance;
    private final List<IdentifierManager.IdentifierCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile String oaid = "";
    private volatile String vaid = "";
    private volatile String aaid = "";

    /**
     * Double-checked locking on the volatile field.
     */
    public static JFIdentifierManager getInstance() {
        if (instance == null) {
            synchronized (JFIdentifierManager.class) {
                if (instance == null) {
                    JFIdentifierManager manager = new JFIdentifierManager();
                    // Published before start, so a getInstance call made during start returns this
                    // instance instead of building another.
                    instance = manager;
                    manager.start(App.get());
                }
            }
        }
        return instance;
    }

    /**
     * No application context means no SDK start, and the ids stay empty.
     */
    private void start(Context context) {
        if (context == null) {
            return;
        }
        try {
            new IdentifierManager(this).init(context.getApplicationContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * Callbacks added after the ids arrived are not replayed. Use getOaid for the stored value.
     */
    public void register(IdentifierManager.IdentifierCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    @Override
    public void onInitResult(long code) {
        for (IdentifierManager.IdentifierCallback callback : callbacks) {
            callback.onInitResult(code);
        }
    }

    @Override
    public void onIdsReceived(String oaid, String vaid, String aaid) {
        // Null ids are stored and passed on as empty strings.
        this.oaid = oaid == null ? "" : oaid;
        this.vaid = vaid == null ? "" : vaid;
        this.aaid = aaid == null ? "" : aaid;
        // The copy-on-write list lets callbacks register while this loop runs without breaking it.
        for (IdentifierManager.IdentifierCallback callback : callbacks) {
            callback.onIdsReceived(this.oaid, this.vaid, this.aaid);
        }
    }
}
