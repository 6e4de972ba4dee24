/*
 * A process-wide list of strings, with add recording non-empty values and contains testing
 * membership by equals. Both share one static list created in the static initializer.
 */
package com.norvarel.bridge.util;

import android.text.TextUtils;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

public class StringRegistry {
    private static List<String> items;

    static {
        MethodBeat.i(10522);
        items = new ArrayList<>();
        MethodBeat.o(10522);
    }

    private static List<String> getItems() {
        MethodBeat.i(10519);
        // This re-creates the list if the static field is ever null, so callers never see a null
        // list.
        if (items == null) {
            items = new ArrayList<>();
        }

        MethodBeat.o(10519);
        return items;
    }

    public static boolean contains(String str){
        MethodBeat.i(10520);
        boolean ret = getItems().contains(str);

        MethodBeat.o(10520);
        return ret;
    }

    public static void add(String str){
        MethodBeat.i(10521);
        // Null and empty strings are ignored. Duplicates are kept, since the list does not check
        // for them.
        if(!TextUtils.isEmpty(str)){
            getItems().add(str);
        }
        MethodBeat.o(10521);
    }
}
