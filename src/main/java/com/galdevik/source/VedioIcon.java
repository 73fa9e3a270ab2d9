/*
 * Data holder for one video entry: id, name, description, video URL, thumbnail URL and decoded
 * thumbnail bitmap. VedioIconField displays it and passes it on when tapped.
 */
package com.galdevik.source;

import android.graphics.Bitmap;

final class VedioIcon {

    private Bitmap _thumbnail;
    private String _thumbnailURL;
    private String _id, _name;
    private String _description;
    private String _vedioURL;

    void setVedioURL(String vedioURL) {
        _vedioURL = vedioURL;
    }

    /**
     * Returns "" rather than null when unset, as getId and getDescription do. getName,
     * getThumbnailURL and getThumbnail can return null.
     */
    String getVedioURL() {
        return (_vedioURL != null) ? _vedioURL : "";
    }

    void setId(String id) {
        _id = id;
    }

    String getId() {
        return (_id != null) ? _id : "";
    }

    void setDescription(String description) {
        _description = description;
    }

    String getDescription() {
        return (_description != null) ? _description : "";
    }

    Bitmap getThumbnail() {
        return _thumbnail;
    }

    void setThumbnail(Bitmap thumbnail) {
        _thumbnail = thumbnail;
    }

    String getThumbnailURL() {
        return _thumbnailURL;
    }

    void setThumbnailURL(String thumbnailURL) {
        _thumbnailURL = thumbnailURL;
    }

    String getName() {
        return _name;
    }

    void setName(String name) {
        _name = name;
    }

}
