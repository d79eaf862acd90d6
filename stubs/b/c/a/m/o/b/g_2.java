// Stand-in for the image library's centre-crop transformation (Glide 4, shrunk name); handed on as
// Glide 3.7.0's CenterCrop.
package b.c.a.m.o.b;

public final class g_2 {
}
