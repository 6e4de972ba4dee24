// Stand-in for the CPC ad SDK's player state listener type.
package cn.privenex.bridge.listener;

public interface MediaStateChangeListener {
}
