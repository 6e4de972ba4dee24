/*
 * Base fragment that inflates its layout once and reuses the root view when the view is recreated.
 * It calls loadData a single time, once the view has been inflated and the fragment is visible to
 * the user. On view destruction or state save, subclass extras collected through onSaveExtras are
 * stored in the arguments under "field_extras". onActivityCreated later hands them back through
 * onExtrasReady. EventBus registration follows onStart and onStop when eventBusEnabled is set.
 */
package com.norvarel.framework.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.core.model.BaseEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends RxFragment {
    protected Context activity;
    private EventBus eventBus = EventBus.getDefault();

    private boolean eventBusEnabled;
    private boolean viewCreated;
    private View rootView;

    /**
     * Last extras collected or restored; kept after the view is gone so later saves still write
     * them.
     */
    Bundle savedExtras;
    private boolean visibleToUser;
    private boolean needsLazyLoad;

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract void loadData();

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreExtras();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // A reused rootView skips inflation but still passes through initViews on every
        // onCreateView.
        if (rootView == null) {
            prepareView();
            rootView = inflater.inflate(getLayoutId(), container, false);
            // Set only on first inflation, so a reused view never loads again.
            needsLazyLoad = true;
        }
        viewCreated = true;
        initViews(rootView);
        tryLazyLoad();
        return rootView;
    }

    protected void prepareView() {
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Called after visibleToUser is set, so becoming visible triggers the pending load.
            visibleToUser = true;
            tryLazyLoad();
            onUserVisible();
        } else {
            visibleToUser = false;
            onUserInvisible();
        }
    }

    protected void onUserVisible() {
    }

    protected void onUserInvisible() {
    }

    private void tryLazyLoad() {
        // For example, a fragment created while hidden sets needsLazyLoad but skips loading. A
        // later setUserVisibleHint(true) loads once and clears the flag.
        if (needsLazyLoad && visibleToUser) {
            loadData();
            needsLazyLoad = false;
        }
    }

    @Override public void onStart() {
        super.onStart();
        registerEventBus();
    }

    @Override public void onStop() {
        super.onStop();
        unregisterEventBus();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        saveExtrasToArguments();
        releaseView();
        unregisterEventBus();
    }

    protected void releaseView() {
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveExtrasToArguments();
    }

    private void saveExtrasToArguments() {
        // When there is no view, the previously collected extras are written again instead of new
        // ones.
        if (getView() != null) {
            savedExtras = collectExtras();
        }
        if (savedExtras != null) {
            Bundle bundle = getArguments();
            // Without an arguments bundle, nothing is persisted and restoreExtras finds nothing.
            if (bundle != null) {
                bundle.putBundle("field_extras", savedExtras);
            }
        }
    }

    private boolean restoreExtras() {
        boolean restored = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            savedExtras = bundle.getBundle("field_extras");
            if (savedExtras != null) {
                dispatchExtras();
                restored = true;
            }
        }
        return restored;
    }

    private void dispatchExtras() {
        if (savedExtras != null) {
            onExtrasReady(savedExtras);
        }
    }

    protected void onExtrasReady(Bundle savedExtras) {
    }

    private Bundle collectExtras() {
        Bundle bundle = new Bundle();
        onSaveExtras(bundle);
        return bundle;
    }

    protected void onSaveExtras(Bundle outState) {
    }

    private void registerEventBus() {
        if (eventBusEnabled) {
            // The check avoids registering twice, since EventBus rejects a duplicate registration.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        }
    }

    private void unregisterEventBus() {
        if (eventBusEnabled) {
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
        if (baseEvent.isValid()) {
            switch (baseEvent.type) {

            }
        }
    }
}
