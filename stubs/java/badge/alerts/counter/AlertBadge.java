/*
 * Stand-in for the AlertBadge launcher badge-count helper (badge.alerts.counter, not served from
 * Maven Central): one instance per process; the count is not drawn anywhere. Only the members this
 * app uses.
 */
package badge.alerts.counter;

import android.content.Context;

public class AlertBadge {

    private static AlertBadge instance;

    private AlertBadge() {
    }

    public static synchronized AlertBadge getInstance(Context context) {
        if (instance == null) {
            instance = new AlertBadge();
        }
        return instance;
    }

    public void setCount(int count) {
    }
}
