package com.norvarel.open.biz.login.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.open.biz.login.model.history.LoginWay;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.holder.AccountLoginViewHolder;
import com.norvarel.open.biz.login.ui.holder.FastLoginViewHolder;
import com.norvarel.open.biz.login.ui.holder.HistoryLoginViewHolder;
import com.norvarel.open.biz.login.ui.holder.LoginActionListener;
import com.norvarel.open.biz.login.ui.holder.PhoneLoginViewHolder;
import com.norvarel.open.biz.login.ui.holder.V2BaseLoginViewHolder;
import com.norvarel.open.biz.login.ui.holder.WechatLoginViewHolder;

import java.util.List;

/**
 * The login pages, one per way in LOGIN_WAYS order: phone, account, WeChat, one-tap, then
 * history, which exists only once a history list is set (and brings one-tap with it).
 */
public class LoginPagerAdapter extends PagerAdapter {
    public static final String[] LOGIN_WAYS = {"tel_login", "account_login", "wechat_login", "fast_login", "history_login"};
    private static final int[] LAYOUTS = {R.layout.login_view_phone, R.layout.login_view_account,
            R.layout.login_view_wechat, R.layout.login_view_fast, R.layout.login_view_history};

    private final Context context;
    private final List<String> ways;
    private final boolean newPerson;
    private final SparseArray<V2BaseLoginViewHolder> holders = new SparseArray<>();
    private LoginActionListener listener;
    private List<LoginWay> historyList;
    private String historyWarning;

    public LoginPagerAdapter(Context context, List<String> ways, boolean newPerson) {
        this.context = context;
        this.ways = ways;
        this.newPerson = newPerson;
    }

    public void setActionListener(LoginActionListener listener) {
        this.listener = listener;
    }

    public void setHistoryList(List<LoginWay> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    public void setHistoryWarning(String historyWarning) {
        this.historyWarning = historyWarning;
    }

    @Override
    public int getCount() {
        return historyList != null ? LOGIN_WAYS.length : Math.min(ways.size(), LOGIN_WAYS.length - 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View root = LayoutInflater.from(context).inflate(LAYOUTS[position], container, false);
        V2BaseLoginViewHolder holder;
        switch (position) {
            case 0:
                holder = new PhoneLoginViewHolder(context, root, listener, newPerson);
                break;
            case 1:
                holder = new AccountLoginViewHolder(context, root, listener, newPerson);
                break;
            case 2:
                holder = new WechatLoginViewHolder(context, root, listener, newPerson);
                break;
            case 3:
                holder = new FastLoginViewHolder(context, root, listener, newPerson);
                break;
            default:
                holder = new HistoryLoginViewHolder(context, root, listener, historyList, historyWarning);
        }
        holder.onCreate();
        holders.put(position, holder);
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        V2BaseLoginViewHolder holder = holders.get(position);
        holders.remove(position);
        if (holder != null) {
            holder.onDetach();
        }
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** The page at this position is now shown. */
    public void selectPage(int position) {
        V2BaseLoginViewHolder holder = holders.get(position);
        if (holder != null) {
            holder.onAttach();
        }
    }

    /** Puts an account into the phone page's number field. */
    public void fillAccount(String account) {
        V2BaseLoginViewHolder holder = holders.get(0);
        if (holder instanceof PhoneLoginViewHolder && account != null) {
            ((PhoneLoginViewHolder) holder).edtLoginPhone.setText(account);
        }
    }

    public void release() {
        for (int i = 0; i < holders.size(); i++) {
            holders.valueAt(i).onDetach();
        }
        holders.clear();
    }
}
