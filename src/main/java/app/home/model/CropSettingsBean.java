package app.home.model;

import java.io.Serializable;

/**
 * Public unvalidated fields; nothing here limits the range of mode or scale.
 */
public class CropSettingsBean implements Serializable {
    public boolean enabled;
    public int mode;
    public int startX;
    public int startY;
    public float scale;
}
