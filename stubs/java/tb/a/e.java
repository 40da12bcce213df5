/*
 * Stand-in for the TB video-conference SDK's resource class tb.a.e (its R.id under ProGuard)
 * (vendor library, served by no registry). The SDK's resources are not shipped, so every id is 0, which
 * Android treats as "no id".
 */
package tb.a;

public final class e {
    public static final int menuExit = 0;
    public static final int menuSoundOn = 0;
    public static final int menuVideoOn = 0;
    public static final int menuCamera = 0;
    public static final int menuScan = 0;
    public static final int conf_progress_ghw = 0;
    public static final int ghw_conf_time_has_pass = 0;
    public static final int ghw_conf_time_total = 0;
    public static final int ghw_conf_ds_pic_dot_container = 0;
    public static final int ghw_conf_ds_pic_dot_big_or_small = 0;
    public static final int izv_ds = 0;
    public static final int ghw_conf_share_pic_container = 0;
    public static final int ghw_conf_ds_no_pic = 0;
    public static final int ghw_conf_pic_take_photo = 0;
    public static final int ghw_conf_pic_choose_photo = 0;
}
