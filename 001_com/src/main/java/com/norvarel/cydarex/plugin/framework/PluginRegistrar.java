/*
 * Installs a loaded plugin by registering its fragment routes with MatcherRegistry and its SPI
 * implementation classes with ServiceLocator. install runs loadPluginWithRollback, which adds the
 * fragment matcher first and then loads each SPI class through the plugin's class loader and
 * registers it. If an SPI class is missing, the matcher added by this call is removed and the
 * LoadException is rethrown; SPI entries already registered stay registered. addFragmentMatcher
 * and registerServiceMatcher register matchers directly, without the rollback path.
 */
package com.norvarel.cydarex.plugin.framework;

import android.text.TextUtils;

import com.norvarel.framework.core.service.ServiceLocator;
import com.norvarel.framework.core.service.ServiceProvider;
import com.norvarel.framework.router.MatcherRegistry;
import com.norvarel.framework.router.matcher.PluginFragmentExplicitMatcher;
import com.norvarel.cydarex.plugin.exception.LoadException;
import com.norvarel.cydarex.plugin.utils.MapUtils;
import com.norvarel.cydarex.plugin.utils.PluginLog;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * description:插件安装工具类
 */
public class PluginRegistrar {
    /**
     * 安装插件，具体处理router/spi。
     */
    public static synchronized void install(LoadedPlugin loadedPlugin) throws LoadException {
        if (loadedPlugin != null) {
            // Status is treated as a bit set: a value with the 2 bit on, such as 2 or 3, returns
            // without registering anything, while 1 or 4 proceeds.
            if ((loadedPlugin.getStatus() & 2) != 0) {
                return;
            }
            loadPluginWithRollback(loadedPlugin);
        }
    }

    private static void loadPluginWithRollback(LoadedPlugin loadedPlugin) throws LoadException {
        // Routes are registered before the SPI step so that the catch below can remove this exact
        // matcher; the matcher is null when the plugin has no fragment mapping.
        PluginFragmentMatcher fragmentMatcher = registerFragmentMappings(loadedPlugin);
        try {
            injectSpi(loadedPlugin);
        } catch (LoadException e) {
            if (fragmentMatcher!=null) {
                removeFragmentMatcher(fragmentMatcher);
            }
            throw e;
        }
    }

    private static void injectSpi(LoadedPlugin plugin) throws LoadException {
        if (plugin != null) {
            Map<String, String> implementMap = plugin.getSpiMapping();
            if (implementMap != null && !implementMap.isEmpty()) {
                Set<Map.Entry<String, String>> entrySet = implementMap.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        Class<?> implementClass;
                        try {
                            // A missing class aborts the whole install through the rollback in
                            // loadPluginWithRollback. The ClassNotFoundException is not attached
                            // to the LoadException as its cause.
                            implementClass = plugin.getClassLoader().loadClass(entry.getValue());
                        } catch (ClassNotFoundException e) {
                            throw new LoadException("can't inject spi class");
                        }
                        // Each entry is registered as soon as its class loads, so a failure on a
                        // later entry leaves the earlier ones in ServiceLocator.
                        ServiceLocator.register(entry.getKey(), new ServiceProvider(implementClass, false));
                    } else {
                        PluginLog.debug("QkAndPlugin", "plugin with invalid spi, k:" + entry.getKey()
                                + " v:" + entry.getValue() + " plugin: " + plugin.getPackageName()
                        );
                        // The first entry with an empty key or value ends the loop, so entries
                        // after it in the map's iteration order are never registered, and install
                        // still succeeds.
                        break;
                    }
                }
            } else {
                PluginLog.debug("QkAndPlugin", "plugin without spi.");
            }
        }
    }

    /**
     * Returns the new matcher, or null when the plugin has no fragment mapping; in that case any
     * existing matcher for the same plugin name is left in place.
     */
    private static PluginFragmentMatcher registerFragmentMappings(LoadedPlugin loadedPlugin) {
        if (loadedPlugin == null) {
            return null;
        }
        Map<String, String> fragmentMapping = loadedPlugin.getFragmentMapping();
        PluginFragmentMatcher fragmentMatcher = null;
        if (fragmentMapping != null && !fragmentMapping.isEmpty()) {
            List<PluginFragmentExplicitMatcher> pluginFragmentMatchers = MatcherRegistry.getPluginFragmentExplicitMatcher();
            if (pluginFragmentMatchers != null && pluginFragmentMatchers.size() > 0) {
                Iterator<PluginFragmentExplicitMatcher> iterator = pluginFragmentMatchers.iterator();
                PluginFragmentExplicitMatcher oldMatcher;
                // 添加该插件的匹配信息前，先删除同名插件的旧匹配器。
                while (iterator.hasNext()) {
                    oldMatcher = iterator.next();
                    // The cast requires every registered explicit matcher to be a
                    // PluginFragmentMatcher; any other implementation would throw
                    // ClassCastException here.
                    if (!loadedPlugin.getName().equals(((PluginFragmentMatcher) oldMatcher).getPluginName()))
                        continue;
                    if (oldMatcher != null) {
                        pluginFragmentMatchers.remove(oldMatcher);
                    }
                    // Only the first matcher with the same plugin name is removed. Breaking also
                    // stops the iterator from being advanced after the list was changed through
                    // remove rather than iterator.remove.
                    break;
                }
            }
            fragmentMatcher = new PluginFragmentMatcher(loadedPlugin.getName(), loadedPlugin.getPackageName(), fragmentMapping);
            MatcherRegistry.addPluginFragmentExplicitMatcher(fragmentMatcher);
        } else {
            PluginLog.debug("QkAndPlugin", "plugin without fragmentMapping.");
        }
        return fragmentMatcher;
    }

    /**
     * PluginFragmentMatcher does not override equals, so remove drops only this exact instance.
     */
    private static void removeFragmentMatcher(PluginFragmentMatcher fragmentMatcher) {
        List<PluginFragmentExplicitMatcher> pluginFragmentMatchers = MatcherRegistry.getPluginFragmentExplicitMatcher();
        if (pluginFragmentMatchers != null && pluginFragmentMatchers.size() > 0) {
            pluginFragmentMatchers.remove(fragmentMatcher);
        }
    }

    public static void addFragmentMatcher(String pluginName, String pkgName, Map<String, String> fragmentMapping) {
        // Unlike registerFragmentMappings, this adds a matcher without first removing an existing
        // one for the same plugin name. It returns early when MapUtils.hasEmptyMap reports the
        // mapping empty.
        if (MapUtils.hasEmptyMap(fragmentMapping)) return;
        MatcherRegistry.addPluginFragmentExplicitMatcher(new PluginFragmentMatcher(pluginName, pkgName, fragmentMapping));
    }


    /**
     * PluginServiceMatcher equality depends only on the name, so two matchers for the same plugin
     * name compare equal whatever their mappings are.
     */
    public static void registerServiceMatcher(String pluginName, Map<String, String> serviceMapping) {
        ServiceLocator.registerMatchService(new PluginServiceMatcher(pluginName, serviceMapping));
    }
}
