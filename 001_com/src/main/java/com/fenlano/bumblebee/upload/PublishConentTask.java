/*
 * Serializable data holder for one publish job: local media paths, topic data, progress and state,
 * and the temporary storage credentials, bucket and endpoint that VideoUploader reads to build its
 * OSS client and put requests. The constructor stamps creatTime once with the current time from
 * LocaleTimeTask, stored as a string.
 */
package com.fenlano.bumblebee.upload;

import com.norvarel.cydarex.localetime.LocaleTimeTask;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishConentTask implements Serializable {
    public long id;
    public String title;
    public String fileName;
    public boolean isTopic;
    public int fromPage;
    public ArrayList<String> topicList;
    public int state;
    public long uploadProgress;
    public long time;

    /**
     * 发布页 选择的视频文件
     */
    public String filePath;

    /**
     * 发布页 选择的封面文件
     */
    public String coverPath;

    /**
     * 转吗后的视频路径
     */
    public String transCodePath;


    String contenId;

    public String fileId;

    public String coverFileId;

    public String path;

    public int voiceTime;

    /**
     * 日期
     */
    String creatTime;

    public PublishConentTask() {
        MethodBeat.i(2381);
        creatTime = "" + LocaleTimeTask.getInstance().getCurrentTime();
        MethodBeat.o(2381);
    }

    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String expiration;

    public String endPoint;
    public String bucket;

    public String voiceFilePath;

}
