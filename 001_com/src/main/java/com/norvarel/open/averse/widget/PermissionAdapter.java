/*
 * Renders each PermissionInfo as a list row with a title and a description. The two factory
 * overrides supply the row layout and wrap each row in a PermissionItemHolder. The holder looks up
 * its two TextViews in findViews and fills them in bind.
 */
package com.norvarel.open.averse.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.open.averse.R;
import com.norvarel.open.averse.model.PermissionInfo;

public class PermissionAdapter extends AverseBaseAdapter<BaseViewHolder<PermissionInfo>, PermissionInfo> {

    public PermissionAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected BaseViewHolder<PermissionInfo> createViewHolder(View itemView, int viewType) {
        return new PermissionItemHolder(itemView);
    }

    @Override
    protected View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Passing false for attachToRoot uses the parent only for layout parameters, because the
        // RecyclerView adds the row itself.
        return inflater.inflate(R.Layout2.averse_permission_item, parent, false);
    }

    public class PermissionItemHolder extends BaseViewHolder<PermissionInfo> {

        private TextView titleView;
        private TextView descView;

        public PermissionItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void findViews() {
            titleView = (TextView) findView(R.Id.permission_item_title);
            descView = (TextView) findView(R.Id.permission_item_desc);
        }

        @Override
        public void bind(PermissionInfo info) {

            // An empty or null title hides the view. The visible branch restores visibility
            // because a recycled holder may still carry GONE from an earlier item; the description
            // follows the same rule.
            String title = info.getTitle();
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }

            String desc = info.getDesc();
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
            }
        }

        @Override
        protected void bindItem(View rootView, PermissionInfo data) {
            super.bindItem(rootView, data);
        }
    }
}
