// Stand-in for the CPC ad SDK shell's remote loader (the remote SDK dex can't be had): the SDK's
// classes are looked up in the app's own class loader, where they are absent unless a stand-in is there.
package cn.privenex.shell.update;

public class LoadRemote {
    public static ClassLoader getClassLoader() {
        return LoadRemote.class.getClassLoader();
    }
}
