package com.norvarel.qu.open.web.qruntime.interfaces;

public interface IWebChromeClientListener {
    /**
     * newProgress runs from 0 to 100, as WebChromeClient reports it.
     */
    void onProgressChanged(int newProgress);

    void onTitleChanged(String title);
}
