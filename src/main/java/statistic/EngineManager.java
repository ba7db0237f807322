/*
 * Eagerly created singleton for engine statistics. requestEngineMap maps a request UUID to engine
 * names in a ConcurrentHashMap, which makes each map call thread-safe but not changes to the List
 * values. lock is a public object that callers can synchronize on. statisticBy, recordSuccess and
 * recordTimeout only write debug lines under the StatisticProcess tag.
 */
package statistic;

import app.log.SynergyUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Engine statistics: the engines each client request still waits for.
 */
public final class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();
    public final Object lock = new Object();
    public final Map<UUID, List<String>> requestEngineMap = new ConcurrentHashMap<>();

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public void statisticBy(String engineName) {
        SynergyUtils.logDebug("StatisticProcess", "statisticBy, engineName : " + engineName);
    }

    public void recordSuccess(String engineName) {
        SynergyUtils.logDebug("StatisticProcess", "recordSuccess, engineName : " + engineName);
    }

    public void recordTimeout(String engineName) {
        SynergyUtils.logDebug("StatisticProcess", "recordTimeout, engineName : " + engineName);
    }
}
