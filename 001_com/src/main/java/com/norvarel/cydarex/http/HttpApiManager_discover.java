/*
 * Registers the discover module's eighteen request objects with ApiRegistry under fixed numeric
 * keys, forwarding the caller's update flag to each call.
 */
package com.norvarel.cydarex.http;

import com.norvarel.framework.http.api.ApiRegistry;
import com.norvarel.framework.http.api.ModuleApis;
import com.fenlano.bumblebee.discover.music.player.request.DiscoverCategoryApi;
import com.fenlano.bumblebee.discover.music.player.request.DiscoverRingApplyApi;
import com.fenlano.bumblebee.discover.music.player.request.DiscoverSongListApi;
import com.fenlano.bumblebee.discover.music.player.request.RingLikeListApi;
import com.fenlano.bumblebee.discover.music.player.request.SongDownloadApi;
import com.fenlano.bumblebee.discover.music.player.request.SongLikeApi;
import com.fenlano.bumblebee.discover.music.player.request.SongLikeListApi;
import com.fenlano.bumblebee.discover.music.player.request.SongListDailyApi;
import com.fenlano.bumblebee.discover.music.player.request.SongListDetailApi;
import com.fenlano.bumblebee.discover.music.player.request.SongListPageApi;
import com.fenlano.bumblebee.discover.music.player.request.SongListSourceApi;
import com.fenlano.bumblebee.discover.music.player.request.SongListTagsApi;
import com.fenlano.bumblebee.discover.music.player.request.SongPlayApi;
import com.fenlano.bumblebee.discover.music.player.request.SongShareApi;
import com.fenlano.bumblebee.discover.music.search.request.HotKeyRequest;
import com.fenlano.bumblebee.discover.music.search.request.SearchRequest;
import com.fenlano.bumblebee.discover.timerinterval.api.DurationApi;
import com.fenlano.bumblebee.discover.timerinterval.api.DurationRewardApi;

public class HttpApiManager_discover implements ModuleApis {

  @Override
  public void addModuleApis(boolean update) {
    // Every key here lies between 100300 and 100323, a block shared with the app and video
    // managers. Across those three files, each key from 100300 to 100324 appears exactly once, so
    // a new request needs a key that none of them uses.
    ApiRegistry.registerApi(100319, new SongListSourceApi(), update);
    // The calls are not in key order. Each call is a separate registration with a literal key, so
    // reordering or appending lines changes no key.
    ApiRegistry.registerApi(100301, new DiscoverSongListApi(), update);
    ApiRegistry.registerApi(100322, new SongListDetailApi(), update);
    // HotKeyRequest and SearchRequest come from the search package and take the adjacent keys
    // 100312 and 100313.
    ApiRegistry.registerApi(100312, new HotKeyRequest(), update);
    ApiRegistry.registerApi(100323, new SongListDailyApi(), update);
    ApiRegistry.registerApi(100311, new DurationRewardApi(), update);
    ApiRegistry.registerApi(100302, new SongDownloadApi(), update);
    ApiRegistry.registerApi(100304, new DiscoverRingApplyApi(), update);
    ApiRegistry.registerApi(100313, new SearchRequest(), update);
    ApiRegistry.registerApi(100315, new SongLikeListApi(), update);
    ApiRegistry.registerApi(100303, new SongLikeApi(), update);
    ApiRegistry.registerApi(100316, new RingLikeListApi(), update);
    ApiRegistry.registerApi(100300, new DiscoverCategoryApi(), update);
    // DurationApi at 100310 pairs with DurationRewardApi at 100311, and both come from the timer
    // interval package.
    ApiRegistry.registerApi(100310, new DurationApi(), update);
    ApiRegistry.registerApi(100320, new SongListTagsApi(), update);
    ApiRegistry.registerApi(100321, new SongListPageApi(), update);
    ApiRegistry.registerApi(100306, new SongPlayApi(), update);
    ApiRegistry.registerApi(100305, new SongShareApi(), update);
  }
}
