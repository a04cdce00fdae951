/*
 * Serializable pair of public int fields x and y, with no behavior.
 */
package app.home.model;

import java.io.Serializable;

public class IntPairBean implements Serializable {
    public int x, y;
}
