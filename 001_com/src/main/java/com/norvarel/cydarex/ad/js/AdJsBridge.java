/*
 * Declares no methods; any class can implement it without extra code.
 */
package com.norvarel.cydarex.ad.js;

public interface AdJsBridge {
}
