/*
 * Holds the shared constants for the P2P download layer. These are per-library native file names,
 * download addresses and expected MD5 digests, and tags that classify how a download was served.
 * It also holds the MMKV store id and the keys under which a downloaded library path is
 * remembered, the folder name for saved libraries, and the integer service types that
 * P2PDownloadManager switches on.
 */
package com.norvarel.qu.open;

/**
 * P2P常量类
 */
public class P2PConstants {


    /**
     * 迅雷
     */
    public static final String XUNLEI_SO_NAME = "libxyvodsdk.so";//迅雷SOName
    public static final String XUNLEI_SO_URL = "https://cdn.example/so/p2p/xunlei/armeabi-v7a/v1.9.7.10.so";  //迅雷SO下载地址
    public static final String XUNLEI_SO_MD5 = "6859ac3e42f5430a2ad2d98e482d8d72";         //迅雷SOMD5

    /**
     * 网宿
     */
    public static final String WANGSU_SO_NAME = "libcncp2pdownload.so";//网宿SOName
    public static final String WANGSU_SO_URL = "https://cdn.example/so/p2p/wangsu/armeabi-v7a/v1.0.3.so";  //网宿SO下载地址
    public static final String WANGSU_SO_MD5 = "02591d87384857bb9e00493f14b83519";         //网宿SOMD5

    /**
     * 下载类型
     */
    public static final String DOWN_TYPE_WANGSU = "wsCdn";//网宿下载
    public static final String DOWN_TYPE_XUNLEI = "xlCdn";//迅雷下载
    public static final String DOWN_TYPE_CDN_XUNLEI = "xl-cdn";//cdn下载
    public static final String DOWN_TYPE_CDN_WANGSU = "ws-cdn";//cdn下载
    public static final String DOWN_TYPE_CDN = "cdn";//cdn下载

    /**
     * P2P_URL_PRE
     * 127.0.0.1
     */
    public static final String P2P_URL_PRE = "127.0.0.1";

    /**
     * Each service appends its library's expected MD5 to one of these keys, so a stored path is
     * tied to one digest, and a new digest starts from an empty entry.
     */
    public static final String KEY_XUNLEI_SO_PATH = "key_xunlei_so_path";
    public static final String KEY_WANGSU_SO_PATH = "key_wangsu_so_path";

    public static final String P2P_SO_DIR = "p2p_so_dir";                                   //存放so文件的目录文件夹名称

    public static final String MMKV_ID = "p2p_mmkv";

    /**
     * 无P2P
     * 迅雷P2P
     * 网宿P2P
     */
    public static final int P2PTYPE_NONE = 0;
    /**
     * These are the values passed to P2PDownloadManager.getP2PService, where any other value maps
     * to the no-op service.
     */
    public static final int P2PTYPE_XUNLEI = 1;
    public static final int P2PTYPE_WANGSU = 2;
}
