// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served; its map needs native code and
// online tiles).
// Something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
