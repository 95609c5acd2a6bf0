/*
 * Keeps one fixed array of four integer attribute ids in a shared static field.
 */
package bindings;

public abstract class ThemeAttrs {
    public static final int[] attrIds = {2130969208, 2130969209, 2130969210, 2130969242};
}
