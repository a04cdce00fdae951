/*
 * Serializable picker input that stores URIs as strings in paths, since Uri itself is not
 * Serializable, and rebuilds them with Uri.parse on read.
 */
package app.home.model;

import android.net.Uri;

import com.obvazo.cdm.ahjvo.view.picker.FileChooseInterceptor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickerParams implements Serializable {
    public List<String> paths;
    public FileChooseInterceptor interceptor;

    public void setUris(ArrayList<Uri> uris) {
        this.paths = new ArrayList<>();
        for (Uri uri : uris) {
            paths.add(uri.toString());
        }
    }

    public ArrayList<Uri> getUris() {
        ArrayList<Uri> list = new ArrayList<>();
        // paths must be set first; getUris on a new object iterates a null list and throws.
        for (String path : paths) {
            list.add(Uri.parse(path));
        }
        return list;
    }

}
