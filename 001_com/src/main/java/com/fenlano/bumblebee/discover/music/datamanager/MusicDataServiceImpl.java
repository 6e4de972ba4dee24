/*
 * Keeps the music playing state behind AccountInfoService and fetches its pages. loadPage sends
 * each list type to one of four loaders; each posts a request and hands its callback either the
 * song list or null on any failure, ignoring results for other request ids. The category loader
 * also inserts lucky red entries, adds their count to LuckyRedAdManager, and stores the page
 * cursor and the two slot ids that getRecommendTag and getRecommendSource return. playSongs stores
 * a list and moves the starting song past type-1 entries.
 */
package com.fenlano.bumblebee.discover.music.datamanager;

import android.text.TextUtils;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.service.AccountInfoService;
import com.fenlano.bumblebee.common.service.CategoryCallback;
import com.fenlano.bumblebee.common.service.MusicListCallback;
import com.fenlano.bumblebee.common.service.MusicOrderCallback;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.model.CommonDetailModel;
import com.fenlano.bumblebee.common.model.ItemData;
import com.fenlano.bumblebee.common.model.MusicOrderDetailModel;
import com.fenlano.bumblebee.common.model.SongLuckyRed;
import com.fenlano.bumblebee.common.ring.RingDetailConfig;
import com.fenlano.bumblebee.discover.music.MusicPlayMode;
import com.fenlano.bumblebee.discover.music.model.DiscoverMusicListModel;
import com.fenlano.bumblebee.discover.music.notify.MusicPlayNotifier;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Declared as the singleton AccountInfoService, so the song list, current song and slot ids below
 * are one shared set for every caller of that service.
 */
@QkServiceDeclare(api = AccountInfoService.class, singleton = true)
public class MusicDataServiceImpl implements AccountInfoService {

    private List<CommonDetailModel> songList;
    private CommonDetailModel currentSong;
    private RingDetailConfig ringConfig;
    /**
     * Set from the response's set-ring ad slot by the liked and category loaders; song-list and
     * daily loads leave it unchanged.
     */
    private String pageCursor;
    /**
     * Slot id for the first lucky red video; overwritten by every successful category page, even
     * with null.
     */
    private String recommendTag;
    /**
     * Slot id for the follow-up video after the reward dialog's first confirm; stored alongside
     * recommendTag.
     */
    private String recommendSource;

    private Map<String, String> extras;

    @Override
    public void setExtras(Map<String, String> extras) {
        // Null is ignored, so extras, created as an empty map by the constructor, never becomes
        // null; a non-null map is stored by reference.
        if (extras != null) {
            this.extras = extras;
        }
    }

    public MusicDataServiceImpl() {
        MethodBeat.i(305);
        this.extras = new HashMap<>();
        MethodBeat.o(305);
    }

    @Override
    public List<CommonDetailModel> getSongList() {
        return this.songList;
    }

    @Override
    public CommonDetailModel getCurrentSong() {
        return this.currentSong;
    }

    @Override
    public void setSongList(List<CommonDetailModel> songlist) {
        this.songList = songlist;
    }

    @Override
    public void setCurrentSong(CommonDetailModel currentSong) {
        this.currentSong = currentSong;
    }

    @Override
    public void loadPage(String type, String id, int page, MusicListCallback listener) {
        // Unknown types, including null, fall through to the category loader with id as the
        // category id; the daily and liked loaders ignore id. Example: type "mine_like" with id
        // "5" sends only the page number.
        MethodBeat.i(306);
        if ("music_daily_list".equals(type)) {
            loadOrderPage(page, listener);
        } else if ("music_order_list_detail".equals(type)) {
            loadSongListPage(id, page, listener);
        } else if ("mine_like".equals(type)) {
            loadMusicPage(page, listener);
        } else {
            loadCategoryPage(id, page, listener);
        }
        MethodBeat.o(306);
    }

    @Override
    public void loadRingConfig() {
        // With an empty token the request is sent without that parameter. On failure ringConfig
        // keeps whatever it held before, which is null until the first success.
        MethodBeat.i(307);
        NameValueUtils musicOrderNameValueUtils = NameValueUtils.create();
        String token = UserSession.getToken();
        if (!TextUtils.isEmpty(token)) {
            musicOrderNameValueUtils.append("token", token);
        }
        RequestManager2.postOnce(BaseApplication.getInstance(), 900248, musicOrderNameValueUtils.build(), new RequestManager2.ResultCallback() {
            @Override
            public void onResult(boolean succeed, int errCode, int id, String msg, Object data) {
                MethodBeat.i(300);
                if (id == 900248) {
                    if (!succeed || errCode != 0 || data == null) {
                        MethodBeat.o(300);
                        return;
                    }
                    RingDetailConfig config = (RingDetailConfig) data;
                    if (config == null) {
                        MethodBeat.o(300);
                        return;
                    }
                    ringConfig = config;
                }
                MethodBeat.o(300);
            }
        });
        MethodBeat.o(307);
    }

    /**
     * 我喜欢的列表
     */
    private void loadMusicPage(int page, MusicListCallback listener) {
        // A null listener returns before any request is made, so nothing is fetched for a caller
        // that cannot receive the result.
        MethodBeat.i(308);
        if (listener == null) {
            MethodBeat.o(308);
            return;
        }
        NameValueUtils musicNameValueUtils = NameValueUtils.create().append("page", page);
        RequestManager2.postOnce(BaseApplication.getInstance(), 100315, musicNameValueUtils.build(), new RequestManager2.ResultCallback() {
            @Override
            public void onResult(boolean succeed, int errCode, int id, String msg, Object data) {
                MethodBeat.i(301);
                if (id == 100315) {
                    if (!succeed || errCode != 0 || data == null) {
                        listener.onSongsLoaded(null);
                        MethodBeat.o(301);
                        return;
                    }
                    DiscoverMusicListModel model = (DiscoverMusicListModel) data;
                    if (model == null || model.getMusicList() == null) {
                        listener.onSongsLoaded(null);
                    } else {
                        listener.onSongsLoaded(model.getMusicList());
                        // The cursor is replaced only on success and only after the listener has
                        // run, so inside the listener getPageCursor still returns the previous
                        // page's cursor.
                        pageCursor = model.getSetRingAdSlot();
                    }
                }
                MethodBeat.o(301);
            }
        });
        MethodBeat.o(308);
    }

    /**
     * 分类详情
     */
    private void loadCategoryPage(String categoryId, int page, MusicListCallback listener) {
        MethodBeat.i(309);
        if (listener == null) {
            MethodBeat.o(309);
            return;
        }
        // Mode is "shuffle" only when the player is in RANDOM mode, otherwise "sequence"; page
        // size is fixed at 20; red_count is LuckyRedAdManager's running total of inserted red
        // entries.
        NameValueUtils musicNameValueUtils = NameValueUtils.create().append("category_id", categoryId)
                .append("page", page)
                .append("mode", MusicPlayerManager.getInstance().getPlayMode() == MusicPlayMode.RANDOM ? "shuffle" : "sequence")
                .append("page_size", 20)
                .append("red_count", LuckyRedAdManager.getInstance().getRedCount());
        RequestManager2.get(BaseApplication.getInstance(), 100301, musicNameValueUtils.build(), new RequestManager2.ResultCallback() {
            @Override
            public void onResult(boolean succeed, int errCode, int id, String msg, Object data) {
                MethodBeat.i(302);
                if (id == 100301) {
                    if (!succeed || errCode != 0 || data == null) {
                        listener.onSongsLoaded(null);
                        MethodBeat.o(302);
                        return;
                    }
                    DiscoverMusicListModel model = (DiscoverMusicListModel) data;
                    if (model == null || model.getMusicList() == null) {
                        listener.onSongsLoaded(null);
                    } else {
                        // Red entries are inserted before the list is delivered, while the slot
                        // ids are stored after it, so the listener cannot yet read this page's
                        // ids.
                        listener.onSongsLoaded(buildLuckyRedList(model, categoryId));
                        pageCursor = model.getSetRingAdSlot();
                        recommendTag = model.getSongRedAd();
                        recommendSource = model.getSongRedRewardAd();
                    }
                }
                MethodBeat.o(302);
            }
        });
        MethodBeat.o(309);
    }

    /**
     * 歌单列表
     */
    private void loadSongListPage(String id, int page, MusicListCallback listener) {
        // Fetches one page of a song list by id; when the listener also implements
        // MusicOrderCallback it then gets the list's title, cover and song count as an ItemData,
        // after the songs.
        MethodBeat.i(310);
        if (listener == null) {
            MethodBeat.o(310);
            return;
        }
        NameValueUtils musicNameValueUtils = NameValueUtils.create().append("songlist_id", id)
                .append("page", page);
        RequestManager2.get(BaseApplication.getInstance(), 100322, musicNameValueUtils.build(), new RequestManager2.ResultCallback() {
            @Override
            public void onResult(boolean succeed, int errCode, int id, String msg, Object data) {
                MethodBeat.i(303);
                if (id == 100322) {
                    if (!succeed || errCode != 0 || data == null) {
                        if (listener != null) {
                            listener.onSongsLoaded(null);
                        }
                        MethodBeat.o(303);
                        return;
                    }
                    MusicOrderDetailModel model = (MusicOrderDetailModel) data;
                    if (model == null || model.getMusicList() == null) {
                        if (listener != null) {
                            listener.onSongsLoaded(null);
                        }
                    } else {
                        if (listener != null) {
                            listener.onSongsLoaded(model.getMusicList());
                            if (listener instanceof MusicOrderCallback) {
                                final ItemData itemData = new ItemData();
                                itemData.setTitle(model.getTitle());
                                itemData.setImage(model.getCover());
                                itemData.setSongCnt(model.getSongCount());
                                ((MusicOrderCallback) listener).onItemLoaded(itemData);
                            }
                        }
                    }
                }
                MethodBeat.o(303);
            }
        });
        MethodBeat.o(310);
    }

    /**
     * 每日推荐
     */
    private void loadOrderPage(int page, MusicListCallback listener) {
        // Same flow as loadSongListPage under request 100323 with no list id; the page cursor is
        // not touched.
        MethodBeat.i(311);
        if (listener == null) {
            MethodBeat.o(311);
            return;
        }
        NameValueUtils musicNameValueUtils = NameValueUtils.create().append("page", page);
        RequestManager2.get(BaseApplication.getInstance(), 100323, musicNameValueUtils.build(), new RequestManager2.ResultCallback() {
            @Override
            public void onResult(boolean succeed, int errCode, int id, String msg, Object data) {
                MethodBeat.i(304);
                if (id == 100323) {
                    if (!succeed || errCode != 0 || data == null) {
                        if (listener != null) {
                            listener.onSongsLoaded(null);
                        }
                        MethodBeat.o(304);
                        return;
                    }
                    MusicOrderDetailModel model = (MusicOrderDetailModel) data;
                    if (model == null || model.getMusicList() == null) {
                        if (listener != null) {
                            listener.onSongsLoaded(null);
                        }
                    } else {
                        if (listener != null) {
                            listener.onSongsLoaded(model.getMusicList());
                            if (listener instanceof MusicOrderCallback) {
                                final ItemData itemData = new ItemData();
                                itemData.setTitle(model.getTitle());
                                itemData.setImage(model.getCover());
                                itemData.setSongCnt(model.getSongCount());
                                ((MusicOrderCallback) listener).onItemLoaded(itemData);
                            }
                        }
                    }
                }
                MethodBeat.o(304);
            }
        });
        MethodBeat.o(311);
    }

    /**
     * Modifies and returns the response's own list: inserts one type-2 red entry per redIndex
     * value, adds their count to LuckyRedAdManager, then, when ad-pure mode is on, removes every
     * type-1 entry.
     */
    private List<CommonDetailModel> buildLuckyRedList(DiscoverMusicListModel model, String id) {
        MethodBeat.i(312);
        List<CommonDetailModel> list = model.getMusicList();
        if (model != null && list != null) {
            SongLuckyRed songLuckyRed = model.getSongLuckyRed();
            if (songLuckyRed != null && songLuckyRed.getRedIndex() != null) {
                int[] indexArray = songLuckyRed.getRedIndex();
                // 按下标插入红包条目
                for (int i = 0; i < indexArray.length; i++) {
                    CommonDetailModel redModel = new CommonDetailModel();
                    // Type 2 marks a red entry, so it survives the type-1 filter below.
                    redModel.setContentType(2);
                    redModel.setNickname(songLuckyRed.getTitle());
                    redModel.setDescribe(songLuckyRed.getSubTitle());
                    redModel.setContent(songLuckyRed.getButtonLabel());
                    redModel.setSongRedAd(model.getSongRedAd());
                    redModel.setSongRedRewardAd(model.getSongRedRewardAd());
                    // The daily limit rides in setCnt, which LuckyRedAdManager reads back as its
                    // position argument.
                    redModel.setSetCnt(songLuckyRed.getDailyLimit());
                    // String concatenation, not addition: time T, index 1 and category "7" give
                    // T's digits followed by "17".
                    redModel.setId("" + System.currentTimeMillis() + i + id);
                    // Each earlier insertion shifts later slots by one, so adding i keeps
                    // ascending indices relative to the original list. Example: [A,B,C,D,E] with
                    // redIndex {1,3}: the first red goes to 1 giving [A,R,B,C,D,E], the second to
                    // 3+1=4 giving [A,R,B,C,R,D,E], right before D as in the original. An index
                    // past the current size makes List.add throw IndexOutOfBoundsException.
                    list.add(indexArray[i] + i, redModel);
                    // One load event per inserted entry.
                    EventTracker.reportEventWithExtras("discover", "lucky_red_enveloped", StringJsonBuilder.create().put("type", "load").getParams());
                }

                // Counted once per page with the full array length.
                LuckyRedAdManager.getInstance().addRedCount(indexArray.length);
            }
            if (AccountHelper.isAdPureEnabled()) {
                // Iterator.remove avoids ConcurrentModificationException during the scan; since
                // removal follows insertion, red entries can end up closer together than their
                // indices said.
                Iterator<CommonDetailModel> iterator = list.iterator();
                while (iterator.hasNext()) {
                    CommonDetailModel m = iterator.next();
                    if (m != null && m.getContentType() == 1) {
                        iterator.remove();
                    }
                }
            }
        }
        MethodBeat.o(312);
        return list;
    }

    @Override
    public String getPageCursor() {
        return pageCursor;
    }

    @Override
    public RingDetailConfig getRingConfig() {
        return ringConfig;
    }

    @Override
    public void playSongs(List<CommonDetailModel> list, CommonDetailModel model, String source, int page) {
        // Empty or null lists and a null starting song leave all state untouched. Otherwise the
        // list is stored first, the current song only when a playable start is found, and the
        // notifier always gets the chosen start, which may be null.
        MethodBeat.i(313);
        if (list == null || list.isEmpty() || model == null) {
            MethodBeat.o(313);
            return;
        }
        setSongList(list);
        CommonDetailModel playableModel = findNextPlayable(list, model);
        if (playableModel != null) {
            setCurrentSong(playableModel);
        }
        MusicPlayNotifier.getInstance().notifyBackToListFromMv(list, playableModel, source, page);
        MethodBeat.o(313);
    }

    // 内容类型为 1 的条目顺延到下一条，到末尾时回到开头
    private CommonDetailModel findNextPlayable(List<CommonDetailModel> list, CommonDetailModel currentSong) {
        // Returns the given song unchanged when it is not in the list (indexOf uses equals), is
        // not type 1, or the list has one element; otherwise scans forward with wraparound.
        // Example: size 4 and index 2 check indices 3, 0, 1 and return the first non-type-1 entry,
        // or null if all three are type 1.
        MethodBeat.i(314);
        int index = list.indexOf(currentSong);
        if (index < 0 || currentSong.getContentType() != 1 || list.size() <= 1) {
            MethodBeat.o(314);
            return currentSong;
        }
        for (int i = 1; i < list.size(); i++) {
            CommonDetailModel next = list.get((index + i) % list.size());
            if (next.getContentType() != 1) {
                MethodBeat.o(314);
                return next;
            }
        }
        MethodBeat.o(314);
        return null;
    }

    @Override
    public String getRecommendTag() {
        return recommendTag;
    }

    @Override
    public String getRecommendSource() {
        return recommendSource;
    }

    @Override
    public void loadCategoryList(String type, CategoryCallback listener) {
        MethodBeat.i(315);
        // A null listener returns before any request; type is sent as category_id and the result
        // goes through CategoryListCallback to onCategoryListResult.
        if (listener == null) {
            MethodBeat.o(315);
            return;
        }
        NameValueUtils nameValueUtils = NameValueUtils.create().append("category_id", type);
        RequestManager2.get(BaseApplication.getInstance(), 100319, nameValueUtils.build(), new CategoryListCallback(listener));
        MethodBeat.o(315);
    }

    /**
     * Being static, it is reached from CategoryListCallback without an instance. Results with
     * another request id are dropped without calling the listener; a failed or empty response
     * gives null, otherwise the data is passed on as an unchecked raw List.
     */
    @SuppressWarnings("unchecked")
    static final void onCategoryListResult(CategoryCallback listener, boolean succeed, int errCode, int id, String msg, Object data) {
        MethodBeat.i(316);
        if (id == 100319) {
            if (!succeed || errCode != 0 || data == null) {
                listener.onCategoryLoaded(null);
                MethodBeat.o(316);
                return;
            }
            List model = (List) data;
            if (model == null) {
                listener.onCategoryLoaded(null);
            } else {
                listener.onCategoryLoaded(model);
            }
        }
        MethodBeat.o(316);
    }
}
