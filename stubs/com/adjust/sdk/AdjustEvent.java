// Stand-in for the Adjust SDK's event (Adjust is not served here).
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
