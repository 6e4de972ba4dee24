/*
 * Singleton that pushes bottom-tab model lists to every registered BottomTabListener, using the
 * observer list and lock it inherits from Observable. Listeners register through the inherited
 * methods. Each dispatch then calls them on the caller's thread while holding that list's lock.
 */
package com.fenlano.bumblebee.common.observer;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.bottomtab.BottomTabModel;

import java.util.List;

public class BottomTabRepository extends Observable<BottomTabRepository.BottomTabListener> {

    /**
     * The instance is built on the first getInstance call, and class initialisation runs only once
     * per JVM.
     */
    private static class Holder {
        private static BottomTabRepository instance;

        static {
            MethodBeat.i(3099);
            instance = new BottomTabRepository();
            MethodBeat.o(3099);
        }
    }

    private BottomTabRepository() {

    }

    public static final BottomTabRepository getInstance() {
        MethodBeat.i(3100);
        BottomTabRepository repository = Holder.instance ;
        MethodBeat.o(3100);
        return repository;
    }

    public void dispatchRefreshBottomTab(List<BottomTabModel> tabModel) {
        MethodBeat.i(3101);
        // Null or empty lists are dropped here, while dispatchUpdateConfig forwards any list, null
        // included.
        if (tabModel != null && tabModel.size() > 0) {
            try {
                synchronized (this.observers) {
                    // Counting down lets a listener remove itself during its callback without the
                    // next listener being skipped.
                    for (int i = this.observers.size() - 1; i >= 0; i--) {
                        final BottomTabListener observer = this.observers.get(i);
                        observer.refreshBottomTab(tabModel);
                    }
                }
            } catch (Throwable t) {
                // The trace exit is recorded on failure too, then the same throwable is rethrown.
                MethodBeat.o(3101);
                throw t;
            }
        }
        MethodBeat.o(3101);
    }

    public void dispatchUpdateConfig(List<BottomTabModel> tabModel) {
        MethodBeat.i(3102);
        try {
            synchronized (this.observers) {
                for (int i = this.observers.size() - 1; i >= 0; i--) {
                    final BottomTabListener observer = this.observers.get(i);
                    observer.updateBottomConfig(tabModel);
                }
            }
        } catch (Throwable t) {
            MethodBeat.o(3102);
            throw t;
        }
        MethodBeat.o(3102);
    }

    public interface BottomTabListener {

        void refreshBottomTab(List<BottomTabModel> tabModel);

        void updateBottomConfig(List<BottomTabModel> tabModel);

    }
}
