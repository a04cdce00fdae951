/*
 * Mutable int box: value starts at the constructor argument and stays publicly writable.
 */
package app.home.model;

public class ValueHolder {
    public int value;

    public ValueHolder(int initialValue) {
        value = initialValue;
    }

    public int getValue() {
        return value;
    }
}
