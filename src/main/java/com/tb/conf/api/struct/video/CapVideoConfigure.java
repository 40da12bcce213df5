/*
 * Public mutable holder of capture video settings, defaulting to 320x240 at 10 fps.
 */
package com.tb.conf.api.struct.video;

public class CapVideoConfigure {
	public int nVideoId = 1;
	public int nWidth = 320;
	public int nHeight = 240;
	public int nFPS = 10;
	public int nBitRate = 128;
	public int StreamType = 1;
	public int CodecType = 1;

	public CapVideoConfigure() {
	}
}
