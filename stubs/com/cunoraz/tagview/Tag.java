// Stand-in for the TagView library's Tag (com.cunoraz.tagview), which no registry serves: one
// tag's text, its background and whether a tap deletes it.
package com.cunoraz.tagview;

import android.graphics.drawable.Drawable;

public class Tag {

    public final String text;
    public Drawable background;
    public boolean isDeletable;

    public Tag(String text) {
        this.text = text;
    }
}
