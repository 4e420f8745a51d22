package art.library.model.devices;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the art library's device alarms: the active alarms, name to severity.
 */
public class DeviceAlarms {
    private Map<String, Integer> active = new HashMap<>();

    public int getServerityAlarm() {
        return active.values().stream().mapToInt(Integer::intValue).max().orElse(0);
    }
}
