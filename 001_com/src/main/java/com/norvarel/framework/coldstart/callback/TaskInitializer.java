/*
 * The work a cold-start task performs, invoked with the Application.
 */
package com.norvarel.framework.coldstart.callback;

import android.app.Application;

public interface TaskInitializer {

    void init(Application application);

}
