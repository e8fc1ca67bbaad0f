// Stand-in for the Adjust SDK's attribution callback (Adjust is not served here).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
