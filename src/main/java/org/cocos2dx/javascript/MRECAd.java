package org.cocos2dx.javascript;

/**
 * MREC ad slot. Nothing loads or shows it yet; 401 and 403 do nothing.
 */
public class MRECAd {
}
