package com.norvarel.framework.ui.dialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of horizontal items ("moreItems") of the bottom operation dialog.
 */
public class ItemsWrapper implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The outer list holds rows and the inner list one row's items; it is never null.
     */
    private final List<List<DialogOperationBean>> items = new ArrayList<>();

    public List<List<DialogOperationBean>> getItems() {
        return items;
    }
}
