/*
 * Serializable crop settings: a round flag, an icon int, grid rows and columns, and an aspect
 * ratio.
 */
package app.home.model;

import java.io.Serializable;

public class CropSettingsBean implements Serializable {
    public boolean isRound;
    public int icon;
    public int rows;
    public int columns;
    public float aspectRatio;
}
