package com.cydarex.media.frame;

/**
 * Holds the key as a string. MetadataKeys stores the decimal form of its own index here.
 */
public class MetadataKey {
    private String key = null;

    /**
     * 构造函数
     *
     * @param key 键值
     */
    public MetadataKey(String key) {
        this.key = key;
    }

    /**
     * 获取键值
     *
     * @return 获取的键值
     */
    public String getKey() {
        return key;
    }

}
