/*
 * Stand-in for androidx.core.graphics.Insets (androidx core, served only as an AAR): the top and
 * bottom sizes the callers read.
 */
package androidx.core.graphics;

public final class Insets {

    public final int top;
    public final int bottom;

    private Insets(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
    }

    public static Insets of(int top, int bottom) {
        return new Insets(top, bottom);
    }
}
