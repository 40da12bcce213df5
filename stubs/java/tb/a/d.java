/*
 * Stand-in for the TB video-conference SDK's resource class tb.a.d (its R.drawable under ProGuard)
 * (vendor library, served by no registry). The SDK's resources are not shipped, so every id is 0, which
 * Android treats as "no resource".
 */
package tb.a;

public final class d {
    public static final int ghw_conf_toolbar_pic_dot_bg = 0;
    public static final int ghw_conf_toolbar_audio_open_bg = 0;
    public static final int ghw_conf_toolbar_audio_close_bg = 0;
    public static final int ghw_ic_audio_close_diable = 0;
    public static final int ghw_conf_toolbar_video_open_bg = 0;
    public static final int ghw_conf_toolbar_video_close_bg = 0;
    public static final int ghw_ic_video_close_diable = 0;
}
