/*
 * Holds a tab's icon sources in two forms, remote URLs and bundled drawable resource ids, with
 * useLocal saying which form applies. BottomTabResolver.filterTabModels fills it and attaches it
 * to a BottomTabModel, with which it is serialized. Setters return this so calls can be chained.
 */
package com.fenlano.bumblebee.common.bottomtab;

import java.io.Serializable;

public class TabIconResource implements Serializable {
    private static final long serialVersionUID = 2035616579592444289L;

    /**
     * Set only when the resolver chooses remote icons; otherwise all four URLs stay null.
     */
    private String normalUrl;
    private String selectedUrl;
    private String immersionNormalUrl;
    /**
     * The resolver fills this with the same URL as selectedUrl.
     */
    private String immersionSelectedUrl;

    /**
     * Drawable ids; the resolver sets these whatever useLocal is, leaving 0 for a key it has no
     * drawable for.
     */
    private int localNormal;
    private int localSelected;
    private int localImmersionNormal;
    /**
     * Filled by the resolver with the ordinary selected drawable.
     */
    private int localImmersionSelected;

    /**
     * True when a known tab lacked at least one remote icon URL; false means the resolver set all
     * four URLs.
     */
    private boolean useLocal;

    public String getNormalUrl() {
        return normalUrl;
    }

    public String getSelectedUrl() {
        return selectedUrl;
    }

    public String getImmersionNormalUrl() {
        return immersionNormalUrl;
    }

    public String getImmersionSelectedUrl() {
        return immersionSelectedUrl;
    }

    public int getLocalNormal() {
        return localNormal;
    }

    public int getLocalSelected() {
        return localSelected;
    }

    public int getLocalImmersionNormal() {
        return localImmersionNormal;
    }

    public int getLocalImmersionSelected() {
        return localImmersionSelected;
    }

    public boolean isUseLocal() {
        return useLocal;
    }

    public TabIconResource setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
        return this;
    }

    public TabIconResource setSelectedUrl(String selectedUrl) {
        this.selectedUrl = selectedUrl;
        return this;
    }

    public TabIconResource setImmersionNormalUrl(String immersionNormalUrl) {
        this.immersionNormalUrl = immersionNormalUrl;
        return this;
    }

    public TabIconResource setImmersionSelectedUrl(String immersionSelectedUrl) {
        this.immersionSelectedUrl = immersionSelectedUrl;
        return this;
    }

    public TabIconResource setLocalNormal(int localNormal) {
        this.localNormal = localNormal;
        return this;
    }

    public TabIconResource setLocalSelected(int localSelected) {
        this.localSelected = localSelected;
        return this;
    }

    public TabIconResource setLocalImmersionNormal(int localImmersionNormal) {
        this.localImmersionNormal = localImmersionNormal;
        return this;
    }

    public TabIconResource setLocalImmersionSelected(int localImmersionSelected) {
        this.localImmersionSelected = localImmersionSelected;
        return this;
    }

    public TabIconResource setUseLocal(boolean useLocal) {
        this.useLocal = useLocal;
        return this;
    }
}
