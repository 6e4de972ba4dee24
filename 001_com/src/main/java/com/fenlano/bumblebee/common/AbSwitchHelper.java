/*
 * Answers A/B questions from a JSON list of switches stored in SharedPrefs under "key_ab_group",
 * compared with the device id returned by DtuUtils. Each of the three A/B methods parses that list
 * and takes the first switch whose ab key equals the argument. It then searches that switch's dtus
 * for the device id. The methods differ in what they return when the stored string is empty, the
 * list is empty, no switch matches or the device is absent. isFeatureEnabled reads SwitchManager
 * feature flags instead and does not touch the stored list.
 */
package com.fenlano.bumblebee.common;

import android.text.TextUtils;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.DtuUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.abswitch.SwitchManager;
import com.norvarel.open.qbase.abswitch.model.FeaturesItemModel;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.util.SharedPrefs;
import com.fenlano.bumblebee.start.model.BumblebeeStartModel;

import java.util.Iterator;
import java.util.List;

public class AbSwitchHelper {
    /**
     * Outcomes are: empty key, empty stored string, an unparsable or empty list, or no matching
     * switch all give false. A matching switch gives true when its dtus hold the device id or the
     * entry "ab_open_all_default". For example, dtus ["ab_open_all_default"] give true on every
     * device.
     */
    public static boolean isAbGroupEnabled(String abKey) {
        MethodBeat.i(11729);
        if (TextUtils.isEmpty(abKey)) {
            MethodBeat.o(11729);
            return false;
        } else {
            BaseApplication application = BaseApplication.getInstance();
            String deviceId = DtuUtils.getDtu(application);

            String abGroupStr = SharedPrefs.getInstance().getString("key_ab_group", "");
            if (!TextUtils.isEmpty(abGroupStr)) {
                List<BumblebeeStartModel.Switches> switches_list = JSONUtils.toList(abGroupStr, BumblebeeStartModel.Switches.class);
                if (switches_list != null && !switches_list.isEmpty()) {
                    Iterator iterator = switches_list.iterator();

                    // The inner do-while skips switches with other keys. Once one matches, every
                    // path below returns, so the outer loop never runs a second time.
                    while (true) {
                        BumblebeeStartModel.Switches switches;
                        do {
                            if (!iterator.hasNext()) {
                                MethodBeat.o(11729);
                                return false;
                            }

                            switches = (BumblebeeStartModel.Switches) iterator.next();
                        } while (!TextUtils.equals(switches.getAbKey(), abKey));

                        if (!switches.getDtus().isEmpty()) {
                            Iterator dtuIterator = switches.getDtus().iterator();

                            while (dtuIterator.hasNext()) {
                                String temp = (String) dtuIterator.next();
                                if (TextUtils.equals(temp, deviceId) || "ab_open_all_default".equals(temp)) {
                                    MethodBeat.o(11729);
                                    return true;
                                }
                            }
                        }

                        // 只判断第一个匹配的实验
                        MethodBeat.o(11729);
                        return false;
                    }
                }
            }

            MethodBeat.o(11729);
            return false;
        }
    }

    /**
     * Unlike isAbGroupEnabled, an empty or unparsable list or a missing matching switch gives
     * true, while an empty stored string gives false. A matching switch gives true only when its
     * dtus contain the device id. "ab_open_all_default" gets no special handling here, and an
     * empty dtus list gives false.
     */
    public static boolean isAbDeviceHit(String abKey) {
        MethodBeat.i(11730);
        if (TextUtils.isEmpty(abKey)) {
            MethodBeat.o(11730);
            return false;
        } else {
            BaseApplication application = BaseApplication.getInstance();
            String deviceId = DtuUtils.getDtu(application);
            String abGroupStr = SharedPrefs.getInstance().getString("key_ab_group", "");
            if (!TextUtils.isEmpty(abGroupStr)) {
                List<BumblebeeStartModel.Switches> switches_list = JSONUtils.toList(abGroupStr, BumblebeeStartModel.Switches.class);
                if (switches_list != null && !switches_list.isEmpty()) {
                    Iterator iterator = switches_list.iterator();

                    while (true) {
                        BumblebeeStartModel.Switches switches;
                        do {
                            if (!iterator.hasNext()) {
                                MethodBeat.o(11730);
                                return true;
                            }

                            switches = (BumblebeeStartModel.Switches) iterator.next();
                        } while (!TextUtils.equals(switches.getAbKey(), abKey));

                        // Only the first switch with the key is checked, so a later switch with
                        // the same key and the device id is never seen.
                        if (!switches.getDtus().isEmpty()) {
                            Iterator dtuIterator = switches.getDtus().iterator();

                            while (dtuIterator.hasNext()) {
                                String temp = (String) dtuIterator.next();
                                if (TextUtils.equals(temp, deviceId)) {
                                    MethodBeat.o(11730);
                                    return true;
                                }
                            }

                            MethodBeat.o(11730);
                            return false;
                        }

                        MethodBeat.o(11730);
                        return false;
                    }
                } else {
                    MethodBeat.o(11730);
                    return true;
                }
            } else {
                MethodBeat.o(11730);
                return false;
            }
        }
    }

    /**
     * This is the inverse view of a matching switch, where the device listed gives false and the
     * device absent or an empty dtus list gives true. An empty or unparsable list or no matching
     * switch also gives true. An empty stored string gives false, and an empty key throws instead
     * of returning.
     */
    public static boolean isAbDeviceExcluded(String abKey) {
        MethodBeat.i(11731);
        if (TextUtils.isEmpty(abKey)) {
            IllegalArgumentException exception = new IllegalArgumentException("实验key不合法");
            MethodBeat.o(11731);
            throw exception;
        } else {
            BaseApplication application = BaseApplication.getInstance();
            String deviceId = DtuUtils.getDtu(application);
            String abGroupStr = SharedPrefs.getInstance().getString("key_ab_group", "");
            if (!TextUtils.isEmpty(abGroupStr)) {
                List<BumblebeeStartModel.Switches> switches_list = JSONUtils.toList(abGroupStr, BumblebeeStartModel.Switches.class);
                if (switches_list != null && !switches_list.isEmpty()) {
                    Iterator iterator = switches_list.iterator();

                    while (true) {
                        BumblebeeStartModel.Switches switches;
                        do {
                            if (!iterator.hasNext()) {
                                MethodBeat.o(11731);
                                return true;
                            }

                            switches = (BumblebeeStartModel.Switches) iterator.next();
                        } while (!TextUtils.equals(switches.getAbKey(), abKey));

                        if (!switches.getDtus().isEmpty()) {
                            Iterator dtuIterator = switches.getDtus().iterator();

                            while (dtuIterator.hasNext()) {
                                String temp = (String) dtuIterator.next();
                                if (TextUtils.equals(temp, deviceId)) {
                                    MethodBeat.o(11731);
                                    return false;
                                }
                            }
                        }

                        MethodBeat.o(11731);
                        return true;
                    }
                }

                MethodBeat.o(11731);
                return true;
            } else {
                MethodBeat.o(11731);
                return false;
            }
        }
    }

    public static boolean isFeatureEnabled(String symbol) {
        MethodBeat.i(11732);
        FeaturesItemModel featuresItemModel = ServiceLocator.getService(SwitchManager.class).getFeature(symbol);
        // A feature that SwitchManager does not return counts as off; only enable == 1 counts as
        // on.
        boolean isEnable = featuresItemModel != null && featuresItemModel.enable == 1;
        MethodBeat.o(11732);
        return isEnable;
    }
}
