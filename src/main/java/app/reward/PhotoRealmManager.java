/*
 * Lazily created singleton that writes photo records to the default Realm. Each save opens a Realm
 * instance, creates a PhotoRealmBean with a random UUID key, then sets the URL, the create type
 * and the current time. It commits and closes in the same call. saveUrls also stores an extra urls
 * string. The methods are synchronized, so saves through this instance never overlap.
 */
package app.reward;

import com.raldator.wallpaper.bean.PhotoRealmBean;

import io.realm.Realm;

import java.util.UUID;

public class PhotoRealmManager {
    public static PhotoRealmManager instance;

    public static PhotoRealmManager getInstance() {
        if (null == instance) {
            instance = new PhotoRealmManager();
        }
        return instance;
    }

    public synchronized void saveUrl(String url, int createType) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The primary key is a fresh random UUID, so every call adds a new row, even for a URL
        // already saved.
        PhotoRealmBean photoRealmBean = realm.createObject(PhotoRealmBean.class, UUID.randomUUID().toString());
        photoRealmBean.setUrl(url);
        photoRealmBean.setCreateType(createType);
        photoRealmBean.setTimeStamp(System.currentTimeMillis());

        realm.commitTransaction();
        realm.close();
    }

    /**
     * The urls value is stored as given; its format is up to the caller.
     */
    public synchronized void saveUrls(String url, String urls, int createType) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        PhotoRealmBean photoRealmBean = realm.createObject(PhotoRealmBean.class, UUID.randomUUID().toString());
        photoRealmBean.setUrl(url);
        photoRealmBean.setUrls(urls);
        photoRealmBean.setCreateType(createType);
        photoRealmBean.setTimeStamp(System.currentTimeMillis());

        realm.commitTransaction();
        realm.close();
    }
}
