/*
 * Mutable box for one int; the public field can be changed in place.
 */
package app.reward;

public class IntValueHolder {
    public int value;
    public IntValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
