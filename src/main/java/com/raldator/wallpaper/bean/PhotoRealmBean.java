/*
 * A photo record stored with Realm and keyed by id, with its url, urls, timestamp and creation
 * type exposed through getters and setters.
 */
package com.raldator.wallpaper.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PhotoRealmBean extends RealmObject {

    /**
     * As the primary key it must be unique among stored objects; there is no setter, so callers
     * assign the field directly before saving.
     */
    @PrimaryKey
    public String id;

    public String urls;
    public String url;

    public long timeStamp;



    public String getId() {
        return id;
    }

    public int createType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getCreateType() {
        return createType;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }
}
