/*
 * Builds an album list from the media store's images. The query returns every image whose size is
 * above zero or unknown, newest by date taken first. The background load then groups those rows by
 * bucket into a new cursor of album rows. Each album row holds the bucket ID, the name, a cover
 * path and a count of images whose files exist. An extra first row stands for all albums together,
 * and buckets with no existing files are left out.
 */
package app.media.loader;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.obvazo.cdm.ahjvo.R;
import com.obvazo.cdm.ahjvo.bean.AlbumBean;

import app.common.FileUtils;

/** 相册的载入工具 */
public class AlbumLoader extends CursorLoader {

	/** 默认查询的内容类型 */
	public static final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

	/** 默认数据库查询相册操作 */
	public static final String[] albumProjection = { //
			MediaStore.Files.FileColumns._ID, //
			MediaStore.Files.FileColumns.BUCKET_ID, //
			MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, //
			MediaStore.Files.FileColumns.DATA, //
			"count", //
	};

	/** 默认数据库查询媒体数据的操作 */
	public static final String[] imageProjection = new String[] { //
			MediaStore.Images.Media._ID, //
			MediaStore.Images.Media.BUCKET_ID, //
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME, //
			MediaStore.Images.Media.DATA, //
	};

	/** 构造函数 */
	public AlbumLoader(Context context, String[] projection, String selection, String[] selectionArgs, String sort) {
		super(context, imageUri, projection, selection, selectionArgs, sort);
	}

	/** 创建相册加载器 */
	public static CursorLoader createAlbumLoader(Context context) {
		String selectionAllowEmpty = "0";
		// The one argument fills the placeholder, so rows with _size > 0 or no size are kept. The
		// descending date sort puts each bucket's newest image first.
		return new AlbumLoader(context, imageProjection, "_size> ? or _size is null", new String[]{selectionAllowEmpty}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
	}

	@Override
	public Cursor loadInBackground() {

		//	媒体数据游标
		Cursor mediaCursor = super.loadInBackground();

		//	子列表的数据集合
		MatrixCursor albumCursor = new MatrixCursor(albumProjection);

		//	判空操作
		if (mediaCursor == null) return albumCursor;

		//	按相册ID分组的相册信息
		SparseArray<AlbumBean> albums = new SparseArray<>();
		while (mediaCursor.moveToNext()) {

			//	获取索引位置(当前的id在哪儿)
			int bucketIdIndex = mediaCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			int idIndex = mediaCursor.getColumnIndex(MediaStore.Images.Media._ID);
			int nameIndex = mediaCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int dataIndex = mediaCursor.getColumnIndex(MediaStore.Images.Media.DATA);

			//	获取具体的数值
			int bucketId = mediaCursor.getInt(bucketIdIndex);
			int id = mediaCursor.getInt(idIndex);
			String name = mediaCursor.getString(nameIndex);
			String data = mediaCursor.getString(dataIndex);

			//	创建相册信息
			AlbumBean bean = albums.get(bucketId);
			// Only the first row seen for a bucket creates its bean. With the descending sort, the
			// ID, name and path stored in the bean come from that bucket's newest image.
			if (bean == null) {
				bean = new AlbumBean(String.valueOf(bucketId), id, name, 0L, data);
				albums.append(bucketId, bean);
			}

			//	文件存在时相册数量加一
			if (FileUtils.fileExists(data)) bean.increaseCount();
		}

		// 计算总数量
		int count = 0;
		// Example: bucket 5 has one existing file and one missing file, and bucket 9 has two
		// existing files. That gives counts of 1 and 2 and a total of 3.
		for (int i = 0; i < albums.size(); i++) {

			//	获取实际的数量信息
			AlbumBean bean = albums.valueAt(i);
			count += bean.getCount();
		}

		//	创建对象列表(从第一行开始查找封面)
		mediaCursor.moveToPosition(-1);
		// The first loop left the cursor past its end, hence the rewind. The all-albums row takes
		// the first existing file, the newest overall, as its cover, and is not added at all if no
		// file exists.
		while (mediaCursor.moveToNext()) {
			String filePath = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Images.Media.DATA));
			if (FileUtils.fileExists(filePath)) {
				albumCursor.addRow(new String[]{AlbumBean.ALL_ALBUM_ID,
						AlbumBean.ALL_ALBUM_ID,
						getContext().getResources().getString(R.string.system_album),
						filePath,
						String.valueOf(count)
				});
				break;
			}
		}

		// 创建具体的内容封装类
		for (int i = 0; i < albums.size(); i++) {
			AlbumBean bean = albums.valueAt(i);
			// SparseArray keeps its keys sorted, so album rows follow ascending bucket ID rather
			// than date. Buckets whose count stayed at 0 are dropped.
			if (bean.getCount() > 0) {
				albumCursor.addRow(new String[]{bean.getBucketId(),
						bean.getBucketId(),
						bean.getBucketName(),
						bean.getCoverPath(),
						String.valueOf(bean.getCount())
				});
			}
		}

		//	返回数据
		// The media cursor is no longer needed once its rows are copied.
		mediaCursor.close();
		return albumCursor;
	}

	/** 该方法不支持 */
	@Override
	public void onContentChanged() {
	}
}
