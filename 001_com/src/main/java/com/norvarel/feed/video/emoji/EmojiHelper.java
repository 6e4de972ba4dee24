/*
 * Maps emoji code points to drawable resource ids held in two parallel static lists, and turns
 * text into spannable text in which matching characters are replaced by those drawables.
 * buildEmojiText and setEmojiIcon each fetch a Resources object from ResourceManager under
 * resourceKey, and they skip image work when it is missing. The count, code and range getters
 * expose the same lists for paging. The lookups assume that entry i in emojiCodes pairs with entry
 * i in resourceIds.
 */
package com.norvarel.feed.video.emoji;

import com.fenlano.bumblebee.common.offline.CacheResources;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ImageView;

import com.norvarel.feed.video.R;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class EmojiHelper {

    /**
     * Emoji code points; entry i belongs with entry i of resourceIds.
     */
    private static ArrayList<Integer> emojiCodes;

    private static ArrayList<Integer> resourceIds;

    private static AtomicLong idCounter;

    /**
     * Key under which ResourceManager holds the Resources that emoji drawables are decoded from.
     */
    private static String resourceKey;

    static {
        MethodBeat.i(4438);
        emojiCodes = new ArrayList<>();
        resourceIds = new ArrayList<>();
        idCounter = new AtomicLong();
        resourceKey = "com.norvarel.cydarex.emoji";
        MethodBeat.o(4438);
    }

    /**
     * Return number of emoji
     */
    public static int getEmojiCount() {
        MethodBeat.i(4432);
        int size = emojiCodes.size();
        MethodBeat.o(4432);
        return size;
    }

    /**
     * Return the specified emoji code; an index past the end yields the last code
     *
     * @param index index in the emoji list
     */
    public static int getEmojiCode(int index) {
        MethodBeat.i(4433);

        // An index at or past the end returns the last code. With an empty list get(-1) throws,
        // and a negative index throws from get(index).
        if (index >= emojiCodes.size()) {
            int lastItem = emojiCodes.get(emojiCodes.size() - 1);
            MethodBeat.o(4433);
            return lastItem;
        }

        MethodBeat.o(4433);
        return emojiCodes.get(index);
    }

    /**
     * Return IDs of emoji resource
     *
     * @param fromIndex fromIndex
     * @param toIndex   toIndex
     */
    public static List<Integer> getResourceIdRange(int fromIndex, int toIndex) {
        MethodBeat.i(4434);

        // The subList range includes fromIndex and excludes toIndex, and it throws when out of
        // bounds. Copying lets callers append, as the keyboard does with its delete cell, without
        // changing resourceIds.
        ArrayList<Integer> newList = new ArrayList<>(resourceIds.subList(fromIndex, toIndex));
        MethodBeat.o(4434);
        return newList;
    }

    /**
     * Get ResourceID by emoji code
     *
     * @param emojiCode Emoji code
     * @return drawable resource id of the emoji
     * @throws android.content.res.Resources.NotFoundException
     */
    private static int getResourceId(int emojiCode) throws Resources.NotFoundException {
        MethodBeat.i(4435);

        // Linear search. == compares the unboxed Integer with the int, so it matches by value, and
        // the first match wins if a code appears twice.
        for (int i = 0; i < emojiCodes.size(); i++) {
            if (emojiCodes.get(i) == emojiCode) {
                int resourceId = resourceIds.get(i);
                MethodBeat.o(4435);
                return resourceId;
            }
        }
        // An unknown code ends in NotFoundException, which the catch in buildEmojiText absorbs.
        Resources.NotFoundException exception = new Resources.NotFoundException("Unsupported emoji code <" + emojiCode + ">, which is not in Emoji list."
        );
        MethodBeat.o(4435);
        throw exception;
    }


    /**
     * Mapping raw text to Emoji text
     *
     * @param rawText raw text
     * @param size    emoji size
     * @return emoji text
     */
    public static CharSequence buildEmojiText(String rawText, float size) {
        MethodBeat.i(4436);
        if (rawText == null) {
            MethodBeat.o(4436);
            return "";
        }

        // HTML parsing turns tags and entities into plain characters, so "&lt;" counts as one
        // char. The char indices below refer to this parsed text, which is also the text output is
        // built from, so they line up with output.
        Spanned spanned = Html.fromHtml(rawText);

        char[] chars = spanned.toString().toCharArray();


        CharSequence output = new SpannableStringBuilder(spanned);
        try {
            for (int i = 0; i < chars.length; i++) {
                // A high surrogate is handled one step later, when its low half is reached.
                if (Character.isHighSurrogate(chars[i])) {
                    continue;
                }

                boolean haveNextPoint = false;
                int point;
                // For a surrogate pair both halves form the code point. For example, 'a' followed
                // by U+1F600 gives the chars a, high, low, so at i = 2 the pair yields the code
                // point and the span covers 1 to 3. A low surrogate with no high half before it is
                // skipped.
                if (Character.isLowSurrogate(chars[i])) {
                    if (i > 0 && Character.isSurrogatePair(chars[i - 1], chars[i])) {
                        point = Character.toCodePoint(chars[i - 1], chars[i]);
                        haveNextPoint = true;
                    } else {
                        continue;
                    }
                } else {
                    point = chars[i];
                }

                // Resources are looked up again for every character. When they are missing no span
                // is added, but the scan continues.
                CacheResources cacheResources = ResourceManager.getInstance().getResources(resourceKey);

                if (emojiCodes.contains(point) && cacheResources != null && cacheResources.mResources != null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(cacheResources.mResources, getResourceId(point));

                    Drawable emoji = new BitmapDrawable(cacheResources.mResources, bitmap);
                    // Bounds are size by size pixels, truncating the float; for example 40.7 gives
                    // 40.
                    emoji.setBounds(0, 0, (int) size, (int) size);

                    EmojiImageSpan emojiSpan = new EmojiImageSpan(emoji);

                    int start, end;
                    if (haveNextPoint) {
                        start = i - 1;
                    } else {
                        start = i;
                    }
                    end = i + 1;
                    if (!(end >= start)) {
                        continue;
                    }

                    int maxLenght = ((SpannableStringBuilder) output).length();
                    if ((start <= maxLenght && end <= maxLenght)
                            && start >= 0 && end >= 0) {
                        ((SpannableStringBuilder) output).setSpan(emojiSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, such as an unknown code or a decode error, stops the scan but keeps the
            // spans already set, so partial output is returned.
            e.printStackTrace();
        }

        MethodBeat.o(4436);
        return output;
    }

    public static void setEmojiIcon(ImageView imageView, int emojiIconResId) {
        MethodBeat.i(4437);

        CacheResources cacheResources = ResourceManager.getInstance().getResources(resourceKey);

        // Without the cached Resources nothing is set, not even the delete icon.
        if (cacheResources == null || cacheResources.mResources == null) {
            MethodBeat.o(4437);
            return;
        }

        // The delete icon comes from the app's own resources through setImageResource; every other
        // id is resolved against the cached Resources.
        if (emojiIconResId == R.drawable.feed_comment_input_emoji_delete) {
            imageView.setImageResource(R.drawable.feed_comment_input_emoji_delete);
            MethodBeat.o(4437);
            return;
        }

        Drawable drawable = cacheResources.mResources.getDrawable(emojiIconResId);
        imageView.setImageDrawable(drawable);
        MethodBeat.o(4437);
    }

    /**
     * ImageSpan whose draw places the drawable midway between the line's top and bottom instead of
     * using the default ImageSpan alignment.
     */
    private static class EmojiImageSpan extends ImageSpan {

        public EmojiImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            MethodBeat.i(4431);
            Drawable b = getDrawable();
            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // center the drawable vertically between top and bottom
            int transY = (bottom - top - getDrawable().getBounds().bottom) / 2 + top;
            // For example, top 0, bottom 50 and a 40 px drawable give transY 5. Save and restore
            // keep the translation from affecting later drawing on the canvas.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();

            MethodBeat.o(4431);
        }
    }
}
