/*
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.OverlayOptions (vendor jar, served by no
 * registry): the description of something drawn on a map.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
