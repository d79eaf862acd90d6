// Stand-in for kotlin.NoWhenBranchMatchedException under a shrunk name.
package k;

public class d extends kotlin.NoWhenBranchMatchedException {
}
