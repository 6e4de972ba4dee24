package com.norvarel.qu.open.mdownload.real;

public interface IDownCallback {
    void onStart(String fileUrl);

    /**
     * max is -1 when the server sends no length. All callbacks run on the download thread.
     */
    void onProgress(long progress, long max);

    void onFailed(Throwable throwable);

    void onSuccess(String fileUrl);
}
