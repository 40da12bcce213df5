/*
 * Pairs one image path with a mutable selection flag, so selection state travels with each path.
 */
package com.talvetor.guahao.selectpic;

public class ImageItem {
    private String path;
    /**
     * Defaults to false, so new items start unselected.
     */
    private boolean selected;//（选中状态）

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


}
