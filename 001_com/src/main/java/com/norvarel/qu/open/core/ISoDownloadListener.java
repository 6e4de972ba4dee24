package com.norvarel.qu.open.core;

public interface ISoDownloadListener {
    /**
     * savePath is where the file was written; onFail gets only a message.
     */
    void onSuccess(String savePath);

    void onFail(String errorMessage);
}
