// Stand-in for the image library's fit-centre transformation (Glide 4, shrunk name); handed on as
// Glide 3.7.0's FitCenter.
package b.c.a.m.o.b;

public final class o {
}
