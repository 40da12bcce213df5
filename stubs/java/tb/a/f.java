/*
 * Stand-in for the TB video-conference SDK's resource class tb.a.f (its R.layout under ProGuard)
 * (vendor library, served by no registry). The layouts of the data fragment and the toolbar are
 * in the app's merged resources, as a library's are; the GHW client's page-dot popup is not
 * shipped, so its id is 0, which Android treats as "no resource".
 */
package tb.a;

import com.talvetor.plat.changzhou.R;

public final class f {
    public static final int ghw_ds_pic_dot_container = 0;
    public static final int fragment_conf_ds = R.layout.fragment_conf_ds;
    public static final int ghw_popwnd_conf_toobar = R.layout.ghw_popwnd_conf_toobar;
}
