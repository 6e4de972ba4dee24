/*
 * Runnable that hands a list of resource descriptors to a ResourceManager: an empty list makes it
 * reload whatever is already cached on disk, while a non-empty list sends each entry, in list
 * order, through access$2200 to the manager's private checkAndUpdate.
 */
package com.fenlano.bumblebee.common.offline;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.offline.model.ResourcesInfo;

import java.util.Iterator;
import java.util.List;

class ResourceManager$1 implements Runnable {
    final /* synthetic */ ResourceManager val$manager;
    final /* synthetic */ List val$infos;

    ResourceManager$1(ResourceManager manager, List infos) {
        super();
        MethodBeat.i(1731);
        this.val$manager = manager;
        this.val$infos = infos;
        MethodBeat.o(1731);
    }

    @Override
    public void run() {
        MethodBeat.i(1732);
        // An empty list means no remote info is available, so only previously verified local
        // packages are loaded.
        if(this.val$infos.isEmpty()) {
            this.val$manager.loadCachedResources();
        } else {
            Iterator iterator = this.val$infos.iterator();

            while(iterator.hasNext()) {
                ResourcesInfo info = (ResourcesInfo)iterator.next();
                ResourceManager.access$2200(this.val$manager, info);
            }
        }

        MethodBeat.o(1732);
    }
}
