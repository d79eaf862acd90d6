// Stand-in for the image library's downsample strategies (Glide 4, shrunk name).
package b.c.a.m.o.b;

public final class j_2 {
    /** Fit centre. */
    public static final j_2 a = new j_2();
    /** Centre outside, for centre crop. */
    public static final j_2 b_4 = new j_2();
    /** Centre inside. */
    public static final j_2 c = new j_2();

    private j_2() {}
}
