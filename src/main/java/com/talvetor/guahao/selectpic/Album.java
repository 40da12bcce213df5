package com.talvetor.guahao.selectpic;

import android.content.Context;

/**
 * One image bucket (folder) of the media store: its bucket id and display name. The album of all
 * images has no bucket id.
 */
public class Album {
    private final String id;
    private final String name;

    public Album(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Album allAlbum(Context context) {
        return new Album(null, "所有图片");
    }

    public String getId() {
        return id;
    }

    /** The name the album picker shows. */
    @Override
    public String toString() {
        return name;
    }
}
