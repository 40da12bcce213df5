/*
 * Stand-in for the TB video-conference SDK's resource class tb.a.f (its R.layout under ProGuard)
 * (vendor library, served by no registry). The SDK's resources are not shipped, so every id is 0, which
 * Android treats as "no resource".
 */
package tb.a;

public final class f {
    public static final int ghw_ds_pic_dot_container = 0;
    public static final int fragment_conf_ds = 0;
    public static final int ghw_popwnd_conf_toobar = 0;
}
