/*
 * Stand-in for the TB video-conference SDK's resource class tb.a.e (its R.id under ProGuard)
 * (vendor library, served by no registry). The ids of the conference screen's data fragment and
 * toolbar are those of the app's merged resources, as a library's R is; the GHW client's photo
 * panel and page dots are not shipped, so their ids are 0, which Android treats as "no id".
 */
package tb.a;

import com.talvetor.plat.changzhou.R;

public final class e {
    public static final int menuExit = R.id.menuExit;
    public static final int menuSoundOn = R.id.menuSoundOn;
    public static final int menuVideoOn = R.id.menuVideoOn;
    public static final int menuCamera = R.id.menuCamera;
    public static final int menuScan = R.id.menuScan;
    public static final int conf_progress_ghw = R.id.conf_progress_ghw;
    public static final int ghw_conf_time_has_pass = R.id.ghw_conf_time_has_pass;
    public static final int ghw_conf_time_total = R.id.ghw_conf_time_total;
    public static final int ghw_conf_ds_pic_dot_container = 0;
    public static final int ghw_conf_ds_pic_dot_big_or_small = 0;
    public static final int izv_ds = R.id.izv_ds;
    public static final int ghw_conf_share_pic_container = 0;
    public static final int ghw_conf_ds_no_pic = 0;
    public static final int ghw_conf_pic_take_photo = 0;
    public static final int ghw_conf_pic_choose_photo = 0;
}
