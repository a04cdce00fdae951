/*
 * Drives a photo picker grid. attach builds a PhotoPickerAdapter with the mode, column count,
 * selection listener and maximum count, and sets it on the RecyclerView. loadAlbum passes the
 * album in a Bundle to the loader with ID 1; that loader's cursor comes from ImageCursorLoader and
 * is swapped into the adapter when loading finishes. Selected paths and limits are read and set
 * through the adapter. attach must be called before anything else, since the adapter and the
 * loader manager are set there.
 */
package app.media.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.cdm.ahjvo.R;
import com.obvazo.cdm.ahjvo.bean.AlbumBean;

import app.home.adapter.PhotoPickerAdapter;

import java.util.ArrayList;

/**
 * 图像列表数据加载器
 */
public class ImageGridLoader extends AlbumLoaderHost {

    /** 图像列表的适配器 */
    public PhotoPickerAdapter adapter;

    /**
     * 图像列表加载器
     */
    public void attach(@NonNull Activity host, @NonNull RecyclerView recyclerView, //
                        PhotoPickerAdapter.PhotoSelectListener multiSelectListener, int maxCount, int columns, int mode) {

        //  设置相关的上下文内容
        super.attach(host);

        //  对应的数据内容
        adapter = new PhotoPickerAdapter(host, null, mode, columns);

        //  设置图像选中监听器
        adapter.setListener(multiSelectListener);

        //	图像最大的选择数量
        adapter.setMaxCount(maxCount);

        //  设置相关的适配器内容
        recyclerView.setAdapter(adapter);
    }

    /**
     * 载入相册
     */
    public void loadAlbum(AlbumBean album) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, album);
        // initLoader keeps an existing loader with this ID and ignores the new arguments, so
        // switching to another album needs reloadAlbum.
        loaderManager.initLoader(getLoaderId(), args, this);
    }

    /**
     * 载入全部图像的相册
     */
    public void loadAllAlbum(Context context) {
        // The placeholder bean carries ALL_ALBUM_ID, ID -1, the system album name, size 0 and an
        // empty path.
        loadAlbum(new AlbumBean(AlbumBean.ALL_ALBUM_ID, -1L, context.getString(R.string.system_album), 0L, ""));
    }

    /**
     * 重新载入对象
     */
    public void reloadAlbum(AlbumBean album) {
        Bundle args = new Bundle();
        args.putParcelable(ARGS_ALBUM, album);
        // restartLoader discards the current loader and creates a new one from these arguments.
        loaderManager.restartLoader(getLoaderId(), args, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        AlbumBean bean = args.getParcelable(ARGS_ALBUM);
        // When the arguments hold no album, no loader is created.
        if (bean == null) return null;
        return ImageCursorLoader.createImageLoader(context, bean);
    }

    /**
     * 化解当前的数据集合
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    /**
     * 获取选中的图像列表
     */
    public ArrayList<String> getSelectedPaths() {
        return adapter.getSelectedPaths();
    }

    /**
     * 相册加载结束
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    /**
     * 设置默认选中的内容
     */
    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        adapter.setSelectedPaths(selectedPaths);
    }

    /**
     * 多选模式
     */
    public void setSelectionListener(SelectionListener listener) {
        adapter.loadPhotosAsync(listener);
    }

    /**
     * 设置适配器的最大选择数量
     */
    public void setMaxCount(int count) {
        adapter.setMaxCount(count);
    }

    /** 加载图像的主数据 */
    public int getLoaderId() {
        return 1;
    }

    /** 相册数据参数 */
    private static final String ARGS_ALBUM = "ARGS_ALBUM";
}
