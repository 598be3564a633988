/*
 * Each get call creates and returns a new Hl.g_2 instance.
 */
package app.di2;

public final class HlFactory implements Ll.c_2 {
    @Override
    public final Object get() {
        return new Hl.g_2();
    }
}
