/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.norvarel.cydarex.ad.taskcenter;

public interface AdTaskCallback {
}
