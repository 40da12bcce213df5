/*
 * Stand-in for the TB video-conference SDK's resource class tb.a.d (its R.drawable under ProGuard)
 * (vendor library, served by no registry). The toolbar's audio and video states are drawables of
 * the app's merged resources, as a library's are; the GHW client's page dot is not shipped, so its
 * id is 0, which Android treats as "no resource".
 */
package tb.a;

import com.talvetor.plat.changzhou.R;

public final class d {
    public static final int ghw_conf_toolbar_pic_dot_bg = 0;
    public static final int ghw_conf_toolbar_audio_open_bg = R.drawable.ghw_conf_toolbar_audio_open_bg;
    public static final int ghw_conf_toolbar_audio_close_bg = R.drawable.ghw_conf_toolbar_audio_close_bg;
    public static final int ghw_ic_audio_close_diable = R.drawable.ghw_ic_audio_close_diable;
    public static final int ghw_conf_toolbar_video_open_bg = R.drawable.ghw_conf_toolbar_video_open_bg;
    public static final int ghw_conf_toolbar_video_close_bg = R.drawable.ghw_conf_toolbar_video_close_bg;
    public static final int ghw_ic_video_close_diable = R.drawable.ghw_ic_video_close_diable;
}
