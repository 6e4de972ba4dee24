/*
 * Splits the emoji list into pages of 27 cells, rounding up so that a partial last page still
 * counts; for example, 60 emoji give 3 pages.
 */
package com.norvarel.feed.video.emoji;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class EmojiPageUtil {

    public static int getPageSize() {
        return 27;

    }

    public static int getPageCount() {
        MethodBeat.i(4439);

        int pageSize = (int) Math.ceil((double) EmojiHelper.getEmojiCount() / getPageSize());

        MethodBeat.o(4439);
        return pageSize;
    }

}
