/*
 * Holder returned by CpcAdManager's loads; the manager fills only request.
 */
package com.norvarel.cydarex.ad.cpc;

import com.elvenor.advlib.core.AdRequest;
import com.elvenor.advlib.core.ICliBundle;

public class CpcAdResult {

    public ICliBundle bundle;
    public AdRequest request;

}
