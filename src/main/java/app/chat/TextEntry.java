/*
 * Plain mutable holder for three strings and two ints, with no behaviour.
 */
package app.chat;

public final class TextEntry {
    public String name;
    public String value;
    public String detail;
    public int index;
    public int count;
}
