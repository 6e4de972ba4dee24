/*
 * Uploads a publish job's cover image or video file to OSS and reports the object key or an error
 * message through an UploadCallback. uploadCover and uploadVideo each call prepareRequest with a
 * type, which builds the shared putRequest and a new ossClient from the task's STS credentials and
 * endPoint, then start an asynchronous put. The result handlers read the callback field when the
 * put completes, so setCallback must run before completion for any result to be seen. Exceptions
 * thrown while preparing or starting the put are caught and reported with a fixed retry message.
 */
package com.fenlano.bumblebee.upload;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.crypto.CryptoUtils;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.IOException;

public class VideoUploader {

    /**
     * May be null; every result path checks it and drops the result when it is unset.
     */
    private UploadCallback callback;
    private PublishConentTask task;
    private int uploadType;
    private OSSClient ossClient;

    /**
     * Overwritten by each prepareRequest call for type 1 or 3 and then handed to asyncPutObject.
     */
    PutObjectRequest putRequest;

    public VideoUploader(PublishConentTask task, int uploadType) {
        this.task = task;
        this.uploadType = uploadType;
    }

    /**
     * Builds the put request for the type, then replaces ossClient with a new client whatever the
     * type. Type 1 sends task.coverPath under ugc/image/ and type 3 sends task.path under
     * ugc/video/; the object name is the lowercased digest returned for that path, or the current
     * milliseconds when the digest is empty, e.g. a digest "AB12" for a video gives
     * ugc/video/ab12.mp4.
     */
    private void prepareRequest(int type) {
        MethodBeat.i(2378);
        if (1 == type) {

            String hash256 = CryptoUtils.digest(task.coverPath);
            String path = TextUtils.isEmpty(hash256) ? "ugc/image/" + System.currentTimeMillis() + ".jpg" : "ugc/image/" + hash256.toLowerCase() + ".jpg";
            putRequest = new PutObjectRequest(task.bucket, path, task.coverPath);
            ObjectMetadata metadata = new ObjectMetadata();
            String md5 = null;
            try {
                // The Base64 MD5 of the file goes into the Content-MD5 header so OSS can check the
                // bytes it receives; if reading the file throws, md5 stays null.
                md5 = BinaryUtil.toBase64String(BinaryUtil.calculateMd5(task.coverPath));
            } catch (IOException e) {
                e.printStackTrace();
            }
            metadata.setContentMD5(md5);
            putRequest.setMetadata(metadata);

        } else if (2 == type) {

        } else if (3 == type) {

            String hash256 = CryptoUtils.digest(task.path);
            String path = TextUtils.isEmpty(hash256) ? "ugc/video/" + System.currentTimeMillis() + ".mp4" : "ugc/video/" + hash256.toLowerCase() + ".mp4";

            putRequest = new PutObjectRequest(task.bucket, path, task.path);

            ObjectMetadata metadata = new ObjectMetadata();
            String md5 = null;
            try {
                md5 = BinaryUtil.toBase64String(BinaryUtil.calculateMd5(task.path));
            } catch (IOException e) {
                e.printStackTrace();
            }
            metadata.setContentMD5(md5);
            putRequest.setMetadata(metadata);
        }
        // The STS provider takes the access key, secret and security token from the task, and
        // App.get() supplies the context the client needs.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(task.accessKeyId, task.accessKeySecret, task.securityToken);
        ossClient = new OSSClient(App.get(), task.endPoint, credentialProvider);
        MethodBeat.o(2378);
    }

    public void uploadCover() {
        MethodBeat.i(2379);
        try {
            prepareRequest(1);
            // asyncPutObject returns at once and its handlers run later, outside this try block,
            // so only exceptions from preparing or starting the put reach the catch below.
            ossClient.asyncPutObject(putRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    handleSuccess(request, result);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    handleFailure(request, clientExcepion, serviceException);
                }

                // Reports the object key, then logs the key and a presigned public URL; both logs
                // happen only when a callback is set.
                public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                    MethodBeat.i(2370);
                    if (callback != null) {
                        callback.onUploadSuccess(request.getObjectKey());

                        Logger.error("UGC_UPLOAD", "成功，原因-> objectKey = " + request.getObjectKey());

                        Logger.error("UGC_UPLOAD", "成功，原因->" + ossClient.presignPublicObjectURL(request.getBucketName(), request.getObjectKey()));
                    }
                    MethodBeat.o(2370);
                }

                // Chooses the message in order: the client exception's message if non-empty, else
                // the service exception's raw message after logging its code, request id and host
                // id, else a fixed retry text. A network error with message "timeout" reports
                // "timeout" even if a service exception is also present.
                public void handleFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    MethodBeat.i(2371);
                    String errorMsg = null;
                    // 请求异常
                    if (null != clientExcepion) {
                        // 本地异常如网络异常等
                        if (!TextUtils.isEmpty(clientExcepion.getMessage())) {
                            errorMsg = clientExcepion.getMessage();
                        }
                    }

                    // 服务异常
                    if (null != serviceException && TextUtils.isEmpty(errorMsg)) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        errorMsg = serviceException.getRawMessage();
                    }
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "发布失败，稍后重试";
                    }
                    if (callback != null) {
                        callback.onError(errorMsg);
                    }
                    MethodBeat.o(2371);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("发布失败，稍后重试");
            }
        }
        MethodBeat.o(2379);
    }

    /**
     * Same flow as uploadCover but with type 3, so task.path goes to ugc/video/; the handlers
     * repeat the cover handlers under their own MethodBeat ids.
     */
    public void uploadVideo() {
        MethodBeat.i(2380);
        try {
            prepareRequest(3);
            ossClient.asyncPutObject(putRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    handleSuccess(request, result);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    handleFailure(request, clientExcepion, serviceException);
                }

                public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                    MethodBeat.i(2374);
                    if (callback != null) {
                        callback.onUploadSuccess(request.getObjectKey());

                        Logger.error("UGC_UPLOAD", "成功，原因-> objectKey = " + request.getObjectKey());

                        Logger.error("UGC_UPLOAD", "成功，原因->" + ossClient.presignPublicObjectURL(request.getBucketName(), request.getObjectKey()));
                    }
                    MethodBeat.o(2374);
                }

                public void handleFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    MethodBeat.i(2375);
                    String errorMsg = null;
                    // 请求异常
                    if (null != clientExcepion) {
                        // 本地异常如网络异常等
                        if (!TextUtils.isEmpty(clientExcepion.getMessage())) {
                            errorMsg = clientExcepion.getMessage();
                        }
                    }

                    // 服务异常
                    if (null != serviceException && TextUtils.isEmpty(errorMsg)) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        errorMsg = serviceException.getRawMessage();
                    }
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "发布失败，稍后重试";
                    }
                    if (callback != null) {
                        callback.onError(errorMsg);
                    }
                    MethodBeat.o(2375);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError("发布失败，稍后重试");
            }
        }
        MethodBeat.o(2380);
    }

    /**
     * Can be set after an upload starts, since the handlers read this field only when the result
     * arrives.
     */
    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * onUploadSuccess receives the OSS object key rather than a full URL, and onError always
     * receives a non-empty message.
     */
    public interface UploadCallback {
        void onUploadSuccess(String cloudUrl);

        void onError(String error);
    }

}
