/*
 * Shows the image albums in a ListView and reports the one the user taps. bind must run first: it
 * attaches to the activity, creates an adapter with no cursor yet and listens for row clicks.
 * startLoading then starts the album loader, and its cursor is swapped into the adapter when
 * loading finishes and removed on reset. A click turns the clicked row into an AlbumBean, marks it
 * selected in the adapter and passes it to the listener.
 */
package app.media.loader;

import android.app.Activity;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.home.adapter.AlbumAdapter;

import com.obvazo.cdm.ahjvo.bean.AlbumBean;

/**
 * 相册列表控制器
 */
public class AlbumListController extends AlbumLoaderHost implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    /** 相关的适配器对象 */
    public AlbumAdapter adapter;

    /** 相册选中监听器 */
    public AlbumSelectedListener albumSelectedListener;

    /**
     * 开始绑定相册组件
     */
    public void bind(Activity activity, ListView listView, AlbumSelectedListener listener) {
        //  绑定相关类的内容
        attach(activity);

        //  创建适配器
        adapter = new AlbumAdapter(activity, null);

        //  保存当前的相册监听器
        this.albumSelectedListener = listener;

        //  设置相关内容
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 开始载入相册
     */
    public void startLoading() {
        // initLoader reuses an existing loader with this ID and its last result, and only calls
        // onCreateLoader when none exists yet.
        loaderManager.initLoader(getLoaderId(), null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return AlbumLoader.createAlbumLoader(context);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * 子条目的点击监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(albumSelectedListener != null){
            // The cast relies on the adapter's item at this position being a Cursor moved to the
            // clicked row. Nothing is marked selected unless a listener was given to bind.
            AlbumBean selectAlbum = AlbumBean.fromCursor((Cursor) parent.getItemAtPosition(position));
            adapter.setSelectedAlbum(selectAlbum);
            albumSelectedListener.onAlbumSelected(selectAlbum);
        }
    }

    /**
     * 开始重置内容
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader owns the cursor, so the adapter only lets go of it here and does not close
        // it.
        adapter.swapCursor(null);
    }

    /**
     * 开始绑定相关的信息
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    /**
     * 标识ID
     */
    public int getLoaderId() {
        // This differs from the image grid's ID 1, so both can use one activity's loader manager
        // without replacing each other.
        return 2;
    }
    /**
     * 选中相册监听器
     */
    public interface AlbumSelectedListener {
        void onAlbumSelected(AlbumBean album);
    }
}
