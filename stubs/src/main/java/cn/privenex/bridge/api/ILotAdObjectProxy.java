// Stand-in for the CPC ad SDK's ad object type.
package cn.privenex.bridge.api;

public interface ILotAdObjectProxy {
    interface ADStateListener {
    }
}
