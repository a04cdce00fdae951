package app.home.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PhotoRealmBean extends RealmObject {
    @PrimaryKey
    public String id;
    public String url;
    public String urls;
    public int createType;
    public long timeStamp;

    public String getId() {
        return this.id;
    }
}
