// Stand-in for the Adjust SDK's attribution (Adjust is not served here).
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
}
