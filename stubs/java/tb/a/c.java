/*
 * Stand-in for the TB video-conference SDK's resource class tb.a.c (its R.dimen under ProGuard)
 * (vendor library, served by no registry). The SDK's resources are not shipped, so every id is 0, which
 * Android treats as "no resource".
 */
package tb.a;

public final class c {
    public static final int padding3 = 0;
}
