package com.norvarel.cydarex.ad;

/**
 * Where a feed ad comes from: the CPC ad SDK, or a Baidu image ad shown as a picture.
 */
public enum AdTypeEnum {
    CPC_SDK,
    BaiDu
}
