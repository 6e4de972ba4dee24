// Stand-in for the dating plugin's verification class, which the host loads from the plugin's
// class loader to check an install (see QlovePluginApp).
package standin.qlove;

public class PLVerification {
}
