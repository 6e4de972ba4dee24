/*
 * Registers this module's ten request objects with ApiRegistry under fixed numeric keys,
 * forwarding the caller's update flag to every call unchanged.
 */
package com.norvarel.cydarex.http;

import com.norvarel.framework.http.api.ApiRegistry;
import com.norvarel.framework.http.api.ModuleApis;
import com.fenlano.bumblebee.age.GetGenderAgeRequest;
import com.fenlano.bumblebee.age.SaveGenderAgeRequest;
import com.fenlano.bumblebee.bottomtab.BubbleConfigRequest;
import com.fenlano.bumblebee.loginguide.GuideRequest;
import com.fenlano.bumblebee.loginguide.SignRequest;
import com.fenlano.bumblebee.start.config.ConfigRequest;
import com.fenlano.bumblebee.start.config.StartRequest;
import com.fenlano.bumblebee.task.AllowPushRequest;
import com.fenlano.bumblebee.task.TaskRemindRequest;

public class HttpApiManager_app implements ModuleApis {

  @Override
  public void addModuleApis(boolean update) {
    // Keys in the 100300 block are also used by the discover and video managers, and no key here
    // repeats one of theirs.
    ApiRegistry.registerApi(100308, new GetGenderAgeRequest(), update);
    ApiRegistry.registerApi(10003, new StartRequest(), update);
    ApiRegistry.registerApi(100307, new SaveGenderAgeRequest(), update);
    ApiRegistry.registerApi(10006, new BubbleConfigRequest(), update);
    ApiRegistry.registerApi(10002, new GuideRequest(), update);
    ApiRegistry.registerApi(10001, new SignRequest(), update);
    ApiRegistry.registerApi(100317, new AllowPushRequest(), update);
    // Written fully qualified because a different GuideRequest, imported from loginguide, is
    // registered under 10002.
    ApiRegistry.registerApi(100318, new com.fenlano.bumblebee.start.config.GuideRequest(), update);
    ApiRegistry.registerApi(10005, new TaskRemindRequest(), update);
    ApiRegistry.registerApi(100309, new ConfigRequest(), update);
  }
}
