/*
 * Serializable record of a file path with its integer width and height.
 */
package app.home.model;

import java.io.Serializable;

public class FileItemBean implements Serializable {
    public String path;
    public int width, height;
}
