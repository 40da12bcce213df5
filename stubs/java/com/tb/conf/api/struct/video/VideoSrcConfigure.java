/*
 * Stand-in for the TB video-conference SDK's com.tb.conf.api.struct.video.VideoSrcConfigure
 * (vendor library, served by no registry): the video source settings, none of which are read here.
 */
package com.tb.conf.api.struct.video;

public class VideoSrcConfigure {
}
