package app.media.loader;

import android.net.Uri;

import java.util.ArrayList;

/**
 * 选中状态改变监听
 */
public interface SelectionListener {
    /**
     * 当前选中状态改变
     */
    void onSelectionChanged(ArrayList<Uri> uris);

    /** 清除选中的内容 */
    void onSelectionCleared();
}
