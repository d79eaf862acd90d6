// Stand-in for the image library's request options (Glide 4, shrunk name).
package b.c.a.q;

public class a implements Cloneable {
    /** Bits of the options set by the caller; 2048 is the transformation. */
    public int a_4;
    /** Whether a transformation may be chosen from the view's scale type. */
    public boolean p = true;
    /** Set when the chosen transformation only scales. */
    public boolean C;
    protected int placeholderId;
    protected int errorId;
    public Object transformation;

    public static boolean f(int fields, int flag) {
        return (fields & flag) != 0;
    }

    public a i(int drawableId) {
        placeholderId = drawableId;
        return this;
    }

    public a e(int drawableId) {
        errorId = drawableId;
        return this;
    }

    public a b_5() {
        try {
            return (a) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public a g(b.c.a.m.o.b.j_2 strategy, Object transformation) {
        this.transformation = transformation;
        a_4 |= 2048;
        return this;
    }
}
