// Stand-in for the Cocos2d-x JS engine (not served here): it logs each script it is given, so a
// run and a test see what the JS game received.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("JS", "evalString: " + value);
    }
}
