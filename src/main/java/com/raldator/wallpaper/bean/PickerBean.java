/*
 * A Serializable carrier for picker state: a selection filter plus the picked images, stored as
 * strings and converted to and from Uri lists.
 */
package com.raldator.wallpaper.bean;

import android.net.Uri;

import app.ui.picker.loader.SelectionFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickerBean implements Serializable {
    public SelectionFilter fileChooseInterceptor;//过滤器
    public List<String> pictures;
    public ArrayList<Uri> getImageUri() {
        // Parses each stored string back with Uri.parse; pictures must have been set first, or the
        // loop fails on null.
        ArrayList<Uri> uri = new ArrayList<>();
        for (String p:pictures) {
            uri.add(Uri.parse(p));
        }
        return uri;
    }

    public void setImageUri(ArrayList<Uri> pictures) {
        // Replaces any previous list. Uri itself is not Serializable, so each one is kept as its
        // string form.
        this.pictures = new ArrayList<>();
        for (Uri p:pictures) {
            this.pictures.add(p.toString());
        }
    }
}
