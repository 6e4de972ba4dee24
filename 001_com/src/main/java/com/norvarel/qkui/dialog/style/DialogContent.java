package com.norvarel.qkui.dialog.style;

/**
 * Content of the app-download dialog: logo, title, tips, description, coin text and button text.
 */
public class DialogContent {
    /**
     * Every field is set once in the constructor and has no setter. The strings are kept as
     * passed, null included.
     */
    private int logoRes;
    private String title;
    private String tips;
    private String desc;
    private String coinText;
    private String buttonText;

    public DialogContent(int logoRes, String title, String tips, String desc, String coinText, String buttonText) {
        this.logoRes = logoRes;
        this.title = title;
        this.tips = tips;
        this.desc = desc;
        this.coinText = coinText;
        this.buttonText = buttonText;
    }

    public int getLogoRes() {
        return logoRes;
    }

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }

    public String getDesc() {
        return desc;
    }

    public String getCoinText() {
        return coinText;
    }

    public String getButtonText() {
        return buttonText;
    }
}
