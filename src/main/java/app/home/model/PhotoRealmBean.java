/*
 * Realm-stored record keyed by the string id, which as primary key must be unique among stored
 * objects. Besides the public fields, it has realmGet$ and realmSet$ accessors that read and write
 * those fields directly; timeStamp has only a setter, and id is read through getId.
 */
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

    // Accessors Realm's bytecode transformer would have generated (its callers use them).
    public String realmGet$url() {
        return this.url;
    }

    public void realmSet$url(String url) {
        this.url = url;
    }

    public String realmGet$urls() {
        return this.urls;
    }

    public void realmSet$urls(String urls) {
        this.urls = urls;
    }

    public int realmGet$createType() {
        return this.createType;
    }

    public void realmSet$createType(int createType) {
        this.createType = createType;
    }

    public void realmSet$timeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
