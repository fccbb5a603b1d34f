/*
 * Holder for one share request, made only of text fields. There are setters and no getters, so
 * nothing in this class reads the values back. Any field never set stays null.
 */
package com.velrirel.params;

/**
 * What the game shares; no plugin in this tree shares.
 */
public class VelriRelShareParams {
    private String title;
    private String content;
    private String url;
    private String image;
    private String platform;
    private String channel;
    private String shareType;
    /**
     * Free text that goes along with the share; nothing here parses it.
     */
    private String extension;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
