/*
 * Maps short numeric string keys to Android widget names, layout and style attribute names, and
 * fully qualified custom view class names. The json2view package can use it to turn compact keys
 * back into the names that view building works with. The lookup table is keyEncodeMap.
 * valueEncodeMap is declared alongside it with the same type but has no entries. Both maps are
 * public, static and mutable, so every caller in the process shares the same instances.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view;

import java.util.HashMap;

/**
 * Holds only static state; no instance of this class is ever needed to reach the maps.
 */
public class RecodeJsonMap {
    /**
     * Filled by an instance initializer in an anonymous HashMap subclass, so the map already holds
     * every entry when class initialization finishes. Initial capacity 202 with the default 0.75
     * load factor allows about 151 entries before a resize. Lookups are exact string matches:
     * get("25") returns "ImageView", but "025" or an integer 25 finds nothing, and get returns
     * null for any unknown key.
     */
    public static final HashMap<String, String> keyEncodeMap = new HashMap<String, String>(202) {
        {
            // Keys are inserted in no numeric order. Iteration order follows HashMap hashing, not
            // this listing, so code that needs an order must sort the keys itself.
            put("135", "oppositeUrl");
            put("63", "layout_toLeftOf");
            put("15", "paddingRight");
            put("24", "listenVideoPlaying");
            put("68", "topRightRadius");
            put("43", "layout_gravity");
            put("36", "showWithParams");
            put("66", "topLeftRadius");
            put("136", "normalUrl");
            // Values naming custom views are full class names written as plain strings. Renaming
            // or moving such a class does not change this text and nothing at compile time flags
            // it, so the entry must be edited by hand.
            put("64", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.CountDownView2");
            put("40", "layout_alignParentTop");
            put("69", "forceBold");
            put("27", "defaultUrl");
            put("60", "maxWidth");
            put("89", "EditText");
            put("54", "withoutControl");
            put("38", "ellipsize");
            put("126", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.HorizontalListView");
            put("81", "com.elvenor.advlib.__remote__.ui.incite.video.RatingLayout");
            put("131", "layout_alignBottom");
            put("20", "lineSpacingExtra");
            put("129", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.CountdownView");
            put("93", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.ArrowView");
            put("78", "singleLine");
            put("148", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.InstallPromptView");
            put("137", "endviewStyle");
            put("73", "progressColor");
            put("30", "layout_below");
            put("149", "layout_alignParentStart");
            put("44", "configMarginRight");
            put("48", "layout_weight");
            put("124", "configMarginTop");
            put("11", "autoPlay");
            put("140", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.SectorShade");
            put("29", "paddingLeft");
            put("32", "clickType");
            put("80", "subffixTextColor");
            put("122", "highLightColor");
            put("141", "sectorOri");
            put("75", "backgroundUrl");
            put("55", "supportLandPage");
            put("86", "gradientOrientation");
            put("101", "popupwindowType");
            put("125", "com.elvenor.advlib.__remote__.ui.elements.FullScrRightThumb");
            put("143", "pendingStyle");
            put("51", "layout_alignParentLeft");
            put("70", "autoTextSize");
            put("105", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.CloseView");
            put("112", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.PurchaseView");
            // "1" maps to an attribute name, while "0" further down maps to a widget name, so
            // attributes and view types share one key space. Any new entry needs a key that no
            // existing entry uses, or the later put silently replaces the earlier value.
            put("1", "decorHeight");
            put("3", "layout_width");
            put("117", "layout_alignParentEnd");
            put("145", "layout_alignLeft");
            put("118", "layout_marginEnd");
            put("33", "defaultData");
            put("79", "subffixBgColor");
            put("150", "layout_marginStart");
            put("127", "childCount");
            put("84", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.MRadioButton");
            put("115", "clipChildren");
            put("61", "bottomRightRadius");
            put("139", "com.elvenor.advlib.__remote__.ui.incite.AutoPlayViewPager");
            put("128", "com.elvenor.advlib.__remote__.ui.incite.GoldMoveView");
            put("41", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.RoundRectShadow");
            put("103", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.CoinLandPageView");
            put("123", "weightSum");
            put("97", "report");
            put("138", "com.elvenor.advlib.__remote__.ui.incite.ViewPagerIndicator");
            put("53", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadBar2");
            put("99", "bindMusic");
            put("47", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.ExImageView2");
            put("96", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.CoinLandPageNewView");
            put("9", "layout_centerInParent");
            put("120", "endType");
            put("46", "configTextSize");
            // "2" names AddWXView2, the subclass whose helper fills it with content from
            // AddWXView.generator.
            put("2", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.AddWXView2");
            put("6", "layout_marginLeft");
            put("45", "configMarginLeft");
            put("62", "bottomLeftRadius");
            put("133", "inflateManager");
            put("16", "layout_above");
            put("56", "paddingBottom");
            put("59", "layout_toRightOf");
            put("147", "startCountdown");
            put("71", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.CountdownCloseView");
            put("119", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DownloadTextView");
            put("28", "TextView");
            put("25", "ImageView");
            put("95", "pressedTextColor");
            put("26", "radius");
            put("67", "strokeColor");
            put("134", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.VolumeControlView");
            put("100", "showWithFeatureCode");
            put("121", "highLightText");
            put("114", "deductionNumber");
            put("4", "layout_height");
            put("132", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.InflateView");
            put("72", "visibility");
            put("77", "priorityData");
            put("83", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.MRadioGroup");
            put("22", "textColor");
            put("110", "colorList");
            put("111", "backgroundAnimation");
            put("106", "layout_margin");
            put("90", "textColorHint");
            put("5", "layout_marginBottom");
            put("37", "scaleType");
            put("8", "background");
            // Built-in widgets such as RelativeLayout, LinearLayout, FrameLayout, TextView and
            // ImageView appear as short names without a package, unlike the custom views listed
            // with full names.
            put("0", "RelativeLayout");
            put("21", "maxLines");
            put("76", "layout_alignTop");
            put("31", "layout_marginRight");
            put("91", "maxLength");
            put("65", "strokeWidth");
            put("142", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.ClickTransmitLayout");
            put("130", "showWithoutParams");
            put("87", "gradientColors");
            put("50", "excludeCorner");
            put("102", "showWithOutFeatureCode");
            put("42", "previewStyle");
            put("23", "layout_alignParentBottom");
            put("88", "gradientType");
            put("94", "pressedBackground");
            put("57", "paddingTop");
            put("144", "com.elvenor.advlib.__remote__.ui.elements.RoundRectButton");
            put("34", "layout_alignParentRight");
            put("35", "layout_centerVertical");
            put("85", "childLayout");
            put("58", "padding");
            put("13", "orientation");
            put("14", "viewAnimation");
            put("92", "layout_centerHorizontal");
            put("18", "textSize");
            put("17", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.SuffixTextView");
            put("82", "View");
            put("109", "downloadingText");
            put("7", "layout_marginTop");
            put("146", "com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview.CountdownCloseView2");
            put("74", "progressBgColor");
            put("19", "gravity");
            put("49", "configH");
            put("116", "com.elvenor.advlib.__remote__.ui.incite.VerticalGoldMoveView");
            put("52", "FrameLayout");
            put("10", "autoFitHeight");
            put("108", "com.elvenor.advlib.__remote__.ui.elements.cydarex.MistBlurBgImageView");
            put("107", "disableClipCanvas");
            put("113", "showOrder");
            put("98", "delayTime");
            put("104", "defaultText");
            put("39", "textStyle");
            // Last put of the initializer; after it the map takes no further writes in this file.
            put("12", "LinearLayout");
        }
    };

    /**
     * Created as an anonymous subclass with capacity 1 and an empty body, so it holds no entries
     * and every get on it returns null until something else puts into it.
     */
    public static final HashMap<String, String> valueEncodeMap = new HashMap<String, String>(1) {
    };
}
