/*
 * Keeps a Realm-backed list of saved screenshot records and deletes the matching image files
 * together with the rows. Each add opens the default Realm, creates a PhotoRealmBean keyed by a
 * random UUID with the path, type and current time, then commits and closes. getRecords returns
 * every record newest first. The delete methods look rows up by url or id and call deleteFile
 * before removing the rows inside one transaction. All methods on the shared instance are
 * synchronized, so calls through getInstance run one at a time.
 */
package app.common;

import android.os.Environment;

import com.obvazo.cdm.ahjvo.app.App;

import app.home.model.PhotoRealmBean;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class ShotRecordStore {
    public static ShotRecordStore instance;

    public static ShotRecordStore getInstance() {
        if (instance == null) {
            instance = new ShotRecordStore();
        }
        return instance;
    }

    /**
     * Stores a single path; urls is left unset.
     */
    public synchronized void addRecord(String path, int type) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        PhotoRealmBean photoRealmBean = realm.createObject(PhotoRealmBean.class, UUID.randomUUID().toString());
        photoRealmBean.realmSet$url(path);
        photoRealmBean.realmSet$createType(type);
        photoRealmBean.realmSet$timeStamp(System.currentTimeMillis());
        realm.commitTransaction();
        realm.close();
    }


    /**
     * Also stores backPath in urls; deleteFile only ever receives url, so the file at backPath is
     * not removed by the delete methods.
     */
    public synchronized void addRecord(String path, String backPath, int type) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        PhotoRealmBean photoRealmBean = realm.createObject(PhotoRealmBean.class, UUID.randomUUID().toString());
        photoRealmBean.realmSet$url(path);
        photoRealmBean.realmSet$urls(backPath);
        photoRealmBean.realmSet$createType(type);
        photoRealmBean.realmSet$timeStamp(System.currentTimeMillis());
        realm.commitTransaction();
        realm.close();
    }

    public synchronized RealmResults<PhotoRealmBean> getRecords() {
        // Results are live and tied to a Realm that this method leaves open, so the caller can
        // keep iterating them.
        return Realm.getDefaultInstance().where(PhotoRealmBean.class).sort("timeStamp", Sort.DESCENDING).findAll();
    }

    public synchronized void clearRecords() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<PhotoRealmBean> results = realm.where(PhotoRealmBean.class).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // isEmpty checks the whole Realm, so with no stored data the delete is skipped.
                if(realm.isEmpty()){
                    return;
                }
                results.deleteAllFromRealm();
            }
        });
        realm.close();

    }

    public synchronized void deleteByUrl(String url) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<PhotoRealmBean> results = realm.where(PhotoRealmBean.class).equalTo("url", url).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the first match's file is deleted, but every row with that url is removed.
                if(realm.isEmpty() || results.isEmpty()){
                    return;
                }
                deleteFile(results.get(0).realmGet$url(), results.get(0).realmGet$createType());
                results.deleteAllFromRealm();
            }
        });
        realm.close();
    }


    public synchronized void deleteById(String id) {
        Realm realm = Realm.getDefaultInstance();
        // An unknown id gives empty results, and the transaction then deletes nothing.
        RealmResults<PhotoRealmBean> results = realm.where(PhotoRealmBean.class).equalTo("id", id).findAll();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if(realm.isEmpty() || results.isEmpty()){
                    return;
                }

                deleteFile(results.get(0).realmGet$url(), results.get(0).realmGet$createType());
                results.deleteAllFromRealm();
            }
        });
        realm.close();
    }

    public synchronized void deleteByIds(List<String> ids) {
        // Each id runs its own transaction, so an exception partway through leaves earlier ids
        // already deleted.
        for (String id : ids) {
            deleteById(id);
        }

    }


    // Deletes the saved file; for type 2 also the crop files whose names contain its base name
    public final void deleteFile(String name, int type) {
        // name is a path relative to the app's save directory and is appended to it directly.
        com.blankj.utilcode.util.FileUtils.delete(App.getSharedInstance().getSavePath() + name);
        if (type == 2) {
            File cropFile = new File(Environment.getExternalStorageDirectory(), "滚动截屏/Crop");
            if (!cropFile.exists()) {
                return;
            }
            File[] files = cropFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Drops the last four characters, for example shot_1.png becomes shot_1, and
                // deletes each crop file whose name contains that text.
                if (files[i].getName().contains(name.substring(0, name.length() - 4))) {
                    com.blankj.utilcode.util.FileUtils.delete(files[i]);
                }
            }
        }
    }

}
