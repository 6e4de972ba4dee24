/*
 * Holds a tab's four text colors (normal, selected and their immersive variants) either as color
 * strings copied from the model or as color resource ids, with useLocal choosing between them.
 * BottomTabResolver.filterTabModels fills only one form; unlike TabIconResource, the other form is
 * left at null or 0. Setters return this for chaining.
 */
package com.fenlano.bumblebee.common.bottomtab;

import java.io.Serializable;

public class TabTextResource implements Serializable {
    private static final long serialVersionUID = 8388062680750188483L;

    /**
     * Copied unchanged from the model's text color fields; nothing here parses or checks their
     * format.
     */
    private String normalColor;
    private String selectedColor;
    private String immersionNormaColor;
    private String immersionSelectedColor;

    /**
     * Color resource ids; the resolver sets the same four ids for every tab key, and only when
     * useLocal is true.
     */
    private int localNormalColor;
    private int localSelectedColor;
    private int localImmersionNormalColor;
    private int localImmersionSelectedColor;

    /**
     * True when any one of the four color strings was empty, so local and remote colors are never
     * mixed within one tab.
     */
    private boolean useLocal;

    public String getNormalColor() {
        return normalColor;
    }

    public String getSelectedColor() {
        return selectedColor;
    }

    public String getImmersionNormalColor() {
        return immersionNormaColor;
    }

    public String getImmersionSelectedColor() {
        return immersionSelectedColor;
    }

    public int getLocalNormalColor() {
        return localNormalColor;
    }

    public int getLocalSelectedColor() {
        return localSelectedColor;
    }

    public int getLocalImmersionNormalColor() {
        return localImmersionNormalColor;
    }

    public int getLocalImmersionSelectedColor() {
        return localImmersionSelectedColor;
    }

    public boolean isUseLocal() {
        return useLocal;
    }

    public TabTextResource setNormalColor(String normalColor) {
        this.normalColor = normalColor;
        return this;
    }

    public TabTextResource setSelectedColor(String selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    /**
     * Stores into immersionNormaColor, the field that getImmersionNormalColor reads back.
     */
    public TabTextResource setImmersionNormalColor(String immersionNormaColor) {
        this.immersionNormaColor = immersionNormaColor;
        return this;
    }

    public TabTextResource setImmersionSelectedColor(String immersionSelectedColor) {
        this.immersionSelectedColor = immersionSelectedColor;
        return this;
    }

    public TabTextResource setLocalNormalColor(int localNormalColor) {
        this.localNormalColor = localNormalColor;
        return this;
    }

    public TabTextResource setLocalSelectedColor(int localSelectedColor) {
        this.localSelectedColor = localSelectedColor;
        return this;
    }

    public TabTextResource setLocalImmersionNormalColor(int localImmersionNormalColor) {
        this.localImmersionNormalColor = localImmersionNormalColor;
        return this;
    }

    public TabTextResource setLocalImmersionSelectedColor(int localImmersionSelectedColor) {
        this.localImmersionSelectedColor = localImmersionSelectedColor;
        return this;
    }

    public TabTextResource setUseLocal(boolean useLocal) {
        this.useLocal = useLocal;
        return this;
    }
}
