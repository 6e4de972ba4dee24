/*
 * Grid adapter that shows one emoji icon per cell from a list of integer codes. Each cell is
 * inflated once, given a fixed height, and later reused; EmojiHelper draws the icon for the code
 * at that position.
 */
package com.norvarel.feed.video.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norvarel.feed.video.R;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter {

    private Context context;
        private List<Integer> items;

        public EmojiGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Must be called before the grid asks for a count: getCount and getView read items
         * directly.
         */
        public void setItems(List<Integer> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the list element; callers needing the code must
            // read it from their own list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                ViewGroup vg = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.feed_comment_input_emoji_grid_item, null);
                // 40 dp to pixels, rounded to nearest: at density 2.0, 40*2.0+0.5 = 80.5 truncates
                // to 80.
                vg.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * context.getResources().getDisplayMetrics().density + 0.5f)));
                view = vg;
            }
            // Runs for both new and recycled cells, so a reused cell always gets the current
            // position's icon.
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            EmojiHelper.setEmojiIcon(imageView, items.get(i));
            return view;
        }
}
