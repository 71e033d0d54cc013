package com.cms.common.ser.obj;

/**
 * A document link of the links tree: its name, its link and the folder path it lies in.
 */
public class URLLink {
    private String name;
    private String link;
    private String basePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }
}
