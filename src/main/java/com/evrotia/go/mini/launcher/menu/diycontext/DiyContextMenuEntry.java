/*
 * Plain data for one menu row. The id is compared against the menu's hidden ids, the text is shown
 * in the row, checked shows the radio image and newTag shows the "new" image; both flags default
 * to false.
 */
package com.evrotia.go.mini.launcher.menu.diycontext;

public class DiyContextMenuEntry {

    private int id;
    private String text;
    private boolean checked = false;
    private boolean newTag = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isNewTag() {
        return newTag;
    }

    public void setNewTag(boolean newTag) {
        this.newTag = newTag;
    }

}
