// Stand-in for the image library's preconditions (shrunk name): the null check.
package i.a.a.b;

public final class a {
    public static <T> T n(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
