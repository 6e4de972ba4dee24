/*
 * Emoji picker built from a ViewPager of grid pages, each holding up to 27 emoji drawables plus a
 * trailing delete cell, and a row of page dots kept in step through onPageSelected. Page contents
 * come from EmojiHelper's resource ids, and the page count comes from EmojiPageUtil. A tap turns
 * the cell back into its emoji code point and hands the resulting string, or "/DEL" for the delete
 * cell, to the registered OnEmojiClickListener. Styled attributes can replace the delete and
 * indicator drawables.
 */
package com.norvarel.feed.video.emoji.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.emoji.EmojiGridAdapter;
import com.norvarel.feed.video.emoji.EmojiHelper;
import com.norvarel.feed.video.emoji.EmojiPageUtil;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

public class EmojiKeyboard extends LinearLayout {

    private ViewPager viewPager;
    private EmojiIndicator indicator;
    private OnEmojiClickListener itemClickListener;
    /**
     * -1 marks an attribute that was not given, in which case the built-in drawable is used; the
     * two indicator fields follow the same rule.
     */
    private int deleteIconRes = -1;
    private int indicatorRes = -1;
    private int indicatorHoverRes = -1;

    /**
     * Read by initAttributes and by the pager adapter, so it must be assigned before
     * initAttributes runs.
     */
    private Context context;

    /**
     * Reads attributes only; it does not inflate the board, so viewPager and indicator stay null.
     */
    public EmojiKeyboard(Context context) {
        super(context);
        MethodBeat.i(4478);
        this.context = context;
        initAttributes(null);

        MethodBeat.o(4478);
    }

    /**
     * Only this constructor inflates the board and builds the pager and indicator. initAttributes
     * must run first because the adapter and the indicator both read the drawable fields it sets.
     */
    public EmojiKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(4480);
        this.context = context;
        initAttributes(attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.feed_comment_input_emoji_board, this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = new EmojiIndicator((ViewGroup) findViewById(R.id.indicator));
        EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps the dots in step with the visible page; scroll progress is ignored.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing
            }

            @Override
            public void onPageSelected(int position) {
                MethodBeat.i(4470);
                indicator.setSelectedIndicator(position);
                MethodBeat.o(4470);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing
            }
        });

        MethodBeat.o(4480);
    }

    /**
     * Like the one-argument constructor, this reads attributes only and builds no pages.
     */
    public EmojiKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(4479);
        this.context = context;
        initAttributes(attrs);
        MethodBeat.o(4479);
    }

    private void initAttributes(AttributeSet attrs) {

        MethodBeat.i(4481);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.feed_comment_EmojiKeyboard);

            deleteIconRes = a.getResourceId(R.styleable.feed_comment_EmojiKeyboard_comment_deleteIcon, -1);
            indicatorRes = a.getResourceId(R.styleable.feed_comment_EmojiKeyboard_comment_emojiIndicator, -1);
            indicatorHoverRes = a.getResourceId(R.styleable.feed_comment_EmojiKeyboard_comment_emojiIndicatorHover, -1);

            a.recycle();
        }

        MethodBeat.o(4481);
    }

    /**
     * The listener is read at click time, so it can be set or replaced after the pages are built.
     * With none set, taps do nothing.
     */
    public void setItemClickListener(OnEmojiClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void show() {
        MethodBeat.i(4482);
        setVisibility(View.VISIBLE);
        MethodBeat.o(4482);
    }

    /**
     * GONE also frees the board's layout space, unlike INVISIBLE.
     */
    public void hide() {
        MethodBeat.i(4483);
        setVisibility(View.GONE);
        MethodBeat.o(4483);
    }

    /**
     * Builds every page view up front in its constructor and keeps them all; the pager only
     * attaches and detaches them.
     */
    private class EmojiPagerAdapter extends PagerAdapter {

        private ArrayList<View> pageViews = new ArrayList<View>();

        public EmojiPagerAdapter() {
            MethodBeat.i(4472);
            int pageCount = EmojiPageUtil.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                View gridview = LayoutInflater.from(getContext()).inflate(R.layout.feed_comment_input_emoji_grid_view, null);
                GridView gv = (GridView) gridview.findViewById(R.id.gv);

                final EmojiGridAdapter adapter = new EmojiGridAdapter(context);
                // Page i covers emoji i*27 up to (i+1)*27, clipped to the count. For example, with
                // 60 emoji, page 2 covers 54 to 60.
                int from = i * EmojiPageUtil.getPageSize();
                int to = (i + 1) * EmojiPageUtil.getPageSize();

                if (EmojiHelper.getEmojiCount() < to) {
                    to = EmojiHelper.getEmojiCount();
                }
                // no pages are built in the layout editor
                if (isInEditMode()) {
                    MethodBeat.o(4472);
                    return;
                }

                // The returned list is a copy, so appending the delete id leaves EmojiHelper's
                // list untouched. The delete cell therefore sits last, at index to - from.
                List<Integer> resourceIdList = EmojiHelper.getResourceIdRange(from, to);

                if (deleteIconRes == -1) {
                    resourceIdList.add(R.drawable.feed_comment_input_emoji_delete);
                } else {
                    resourceIdList.add(deleteIconRes);
                }
                adapter.setItems(resourceIdList);

                gv.setAdapter(adapter);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MethodBeat.i(4471);
                        if (itemClickListener != null) {
                            String emoji = "";
                            // the last cell is the delete key
                            if (position == adapter.getCount() - 1) {
                                emoji = "/DEL";
                            } else {
                                // The page comes from viewPager.getCurrentItem, the page shown
                                // when the cell is tapped; for example, page 1, cell 3 gives index
                                // 30. toChars yields two chars for code points above U+FFFF, and
                                // both are appended.
                                char[] emojiChars = Character.toChars(EmojiHelper.getEmojiCode(viewPager.getCurrentItem() * EmojiPageUtil.getPageSize() + position));
                                for (int i = 0; i < emojiChars.length; i++) {
                                    emoji += Character.toString(emojiChars[i]);
                                }
                            }
                            itemClickListener.onEmojiClick(emoji);
                        }
                        MethodBeat.o(4471);
                    }
                });
                pageViews.add(gridview);
            }
            MethodBeat.o(4472);
        }

        @Override
        public int getCount() {
            MethodBeat.i(4473);
            int size = pageViews.size();
            MethodBeat.o(4473);
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Pages are prebuilt, so this only attaches the stored view and returns it as the key.
         * isViewFromObject then matches by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MethodBeat.i(4474);
            container.addView(pageViews.get(position));
            Object object = pageViews.get(position);
            MethodBeat.o(4474);
            return object;
        }

        /**
         * The view is detached but stays in pageViews, so it is reused when the page comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            MethodBeat.i(4475);
            container.removeView((View) object);
            MethodBeat.o(4475);
        }
    }

    /**
     * One dot per page in the given container. The first dot starts highlighted, matching the
     * pager's initial page.
     */
    private class EmojiIndicator {

        private ArrayList<ImageView> indicatorViews = new ArrayList<>();
        private ViewGroup container;

        public EmojiIndicator(ViewGroup container) {
            MethodBeat.i(4476);
            this.container = container;
            int pageCount = EmojiPageUtil.getPageCount();

            for (int i = 0; i < pageCount; i++) {
                ImageView imageView = new ImageView(getContext());

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Converts 4 dp to pixels with rounding; for example, density 2.0 gives 8.5, which
                // truncates to 8.
                int margin = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
                lp.setMargins(margin, 0, margin, 0);

                imageView.setLayoutParams(lp);
                if (i == 0) {
                    if (indicatorHoverRes == -1) {
                        imageView.setImageResource(R.drawable.feed_comment_input_emoji_indicator_hover);
                    } else {
                        imageView.setImageResource(indicatorHoverRes);
                    }
                } else {
                    if (indicatorRes == -1) {
                        imageView.setImageResource(R.drawable.feed_comment_input_emoji_indicator);
                    } else {
                        imageView.setImageResource(indicatorRes);
                    }
                }

                indicatorViews.add(imageView);
                this.container.addView(imageView);
            }
            MethodBeat.o(4476);
        }

        /**
         * Sets every dot to the normal drawable except the one at position. A position outside the
         * list leaves no dot highlighted.
         */
        public void setSelectedIndicator(int position) {
            MethodBeat.i(4477);
            for (int i = 0; i < indicatorViews.size(); i++) {
                if (i != position) {
                    if (indicatorRes == -1) {
                        indicatorViews.get(i).setImageResource(R.drawable.feed_comment_input_emoji_indicator);
                    } else {
                        indicatorViews.get(i).setImageResource(indicatorRes);
                    }
                } else {
                    if (indicatorHoverRes == -1) {
                        indicatorViews.get(i).setImageResource(R.drawable.feed_comment_input_emoji_indicator_hover);
                    } else {
                        indicatorViews.get(i).setImageResource(indicatorHoverRes);
                    }

                }
            }
            MethodBeat.o(4477);
        }
    }

    /**
     * Emoji Item click listener.
     */
    public interface OnEmojiClickListener {

        /**
         * Called when an emoji or the delete key is clicked.
         *
         * @param emoji emoji content, or "/DEL" for the delete key
         */
        void onEmojiClick(String emoji);
    }

}
