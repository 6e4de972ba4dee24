// Stand-in for the vivo push SDK's IPushActionListener (the SDK can't be had; obfuscated `a_2` points here).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
