/*
 * Plain holder for one floating-menu entry: a key, normal and pressed image resource IDs, a label
 * and a URL. The setters do no checks, so unset ints stay 0 and unset strings stay null.
 */
package com.welbetec.dallerio.base.floatview;

/**
 * 菜单数据
 *
 */
public class DalleRioMenuData {

    private int key;
    private int resourceId;
    /**
     * Image used while the entry is pressed, paired with resourceId.
     */
    private int resourceId_press;
    private String text;
    private String url;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId_press() {
        return resourceId_press;
    }

    public void setResourceId_press(int resourceId_press) {
        this.resourceId_press = resourceId_press;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
