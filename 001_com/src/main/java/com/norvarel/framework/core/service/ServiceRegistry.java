package com.norvarel.framework.core.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Every class declared with {@link QkServiceDeclare}, by name: api class name to implementation
 * class name. Names only, so an implementation missing from the class path is simply not found.
 */
final class ServiceRegistry {

    /**
     * Written only in the static initializer and only read afterwards. Class initialization makes
     * the entries visible to all threads.
     */
    static final Map<String, String> SERVICES = new HashMap<>();

    static {
        // Key is the api interface name, value the implementation class name. ServiceLocator also
        // accepts a value as a lookup name. Both are plain strings, so renaming a class means
        // editing it here.
        put("com.fenlano.bumblebee.common.medal.MedalBubbleListener", "com.fenlano.bumblebee.task.BumblebeeMedalServiceImpl");
        put("com.fenlano.bumblebee.common.age.GenderAgeService", "com.fenlano.bumblebee.age.GenderAgeServiceImp");
        put("com.fenlano.bumblebee.loginguide.NewUserGuideService", "com.fenlano.bumblebee.loginguide.NewUserGuideServiceImpl");
        put("com.fenlano.bumblebee.common.publish.PublishNavigator", "com.fenlano.bumblebee.publish.PublishServicImp");
        put("com.fenlano.bumblebee.common.popup.TaskPopupController", "com.fenlano.bumblebee.ring.ring.IRingSerServiceImp");
        put("com.fenlano.bumblebee.start.config.StartService", "com.fenlano.bumblebee.start.config.BumblebeeStartServiceImpl");
        put("com.fenlano.bumblebee.common.filter.UrlFilter", "com.fenlano.bumblebee.common.AbSwitchService");
        put("com.fenlano.bumblebee.common.medal.MedalService", "com.fenlano.bumblebee.common.medal.BumblebeeMedalServiceImpl");
        put("com.fenlano.bumblebee.common.bottomtab.BottomTabHost", "com.fenlano.bumblebee.bottomtab.BottomTabService");
        put("com.fenlano.bumblebee.common.popup.ResultCallback", "com.fenlano.bumblebee.discover.music.favourite.IFavouriteServiceImp");
        put("com.fenlano.bumblebee.common.service.CoinService", "com.fenlano.bumblebee.discover.music.player.service.MusicPlayerServiceImpl");
        put("com.norvarel.open.qbase.player.AudioPlayerService", "com.fenlano.bumblebee.discover.music.player.service.AudioPlayerServiceImpl");
        put("com.fenlano.bumblebee.common.service.AccountInfoService", "com.fenlano.bumblebee.discover.music.datamanager.MusicDataServiceImpl");
        put("com.fenlano.bumblebee.common.init.Initializer", "com.fenlano.bumblebee.init.StartInitServiceImp");
        put("com.fenlano.bumblebee.redpacket.NewUserRedPacketService", "com.fenlano.bumblebee.redpacket.NewUserRedPacketServiceImpl");
        put("com.fenlano.bumblebee.redpacket.NewUserGuideService", "com.fenlano.bumblebee.redpacket.NewUserGuideServiceImpl");
        put("com.fenlano.bumblebee.common.ad.AdActivityCallback", "com.fenlano.bumblebee.video.ad.AdServiceImpl");
        put("com.norvarel.platform.album.AlbumApi", "com.fenlano.bumblebee.video.AlbumKitProvider");
        put("com.fenlano.bumblebee.common.popup.PopupMarker", "com.fenlano.bumblebee.video.user.VideoUserHomeService");
        put("com.fenlano.bumblebee.common.service.MusicNotificationManager", "com.fenlano.bumblebee.video.timer.service.VideoTimerServiceImpl");
        put("com.fenlano.bumblebee.video.comment.widgets.CommentDialogLauncher", "com.fenlano.bumblebee.video.comment.widgets.CommentInputLauncher");
        put("com.fenlano.bumblebee.common.duration.DurationReporter", "com.fenlano.bumblebee.duration.DurationHandlerManager");
        put("com.norvarel.open.qbase.ad.IAdProvider", "com.norvarel.open.common.provider.AdProvider");
        put("com.norvarel.open.qbase.sparkreport.SparkReportConfig", "com.norvarel.open.common.provider.SparkConfigProvider");
        put("com.norvarel.platform.datatracker.IDataTrackerProvider", "com.norvarel.open.common.provider.DataTrackerProvider");
        put("com.norvarel.open.averse.AverseProvider", "com.norvarel.open.common.provider.AverseConfigProvider");
        put("com.norvarel.open.qbase.abswitch.SwitchManager", "com.norvarel.open.qbase.abswitch.SwitchManagerImpl");
        put("com.norvarel.feed.video.timer.service.VideoTimerService", "com.norvarel.feed.video.timer.service.VideoTimerServiceImpl");
        put("com.norvarel.cydarex.ad.adservice.AdService", "com.norvarel.cydarex.ad.adservice.AdServiceImp");
        put("com.norvarel.open.qbase.player.QkmPlayerDependent", "com.norvarel.open.qbase.player.QkmPlayerInitializer");
        put("com.norvarel.framework.coldstart.config.ColdStartConfig", "com.fenlano.bumblebee.init.BumblebeeColdStartConfig");
        // One implementation may serve several apis. Its provider is cached by implementation
        // name, so a singleton is shared by both apis.
        put("com.norvarel.open.biz.login.info.LoginDetails", "com.norvarel.open.qbase.user.UserLoginDetails");
        put("com.norvarel.open.biz.login.info.LoginProvider", "com.norvarel.open.qbase.user.UserLoginDetails");
    }

    private static void put(String api, String implementation) {
        // A repeated api name keeps only the last implementation.
        SERVICES.put(api, implementation);
    }

    /**
     * Static holder; never instantiated.
     */
    private ServiceRegistry() {
    }
}
