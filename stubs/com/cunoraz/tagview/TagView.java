// Stand-in for the TagView library's TagView (com.cunoraz.tagview), which no registry serves: a
// small ViewGroup showing one row per tag; tapping a deletable tag tells the delete listener, which
// removes it with remove(position); removeAll() empties it.
package com.cunoraz.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TagView extends LinearLayout {

    public interface OnTagDeleteListener {
        void onTagDeleted(TagView view, Tag tag, int position);
    }

    private final List<Tag> tags = new ArrayList<>();
    private OnTagDeleteListener deleteListener;

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One tag per row; the library's TagView flows tags across lines like a tag cloud.
        setOrientation(VERTICAL);
    }

    public void setOnTagDeleteListener(OnTagDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * The tags in display order.
     */
    public List<Tag> getTags() {
        return tags;
    }

    public void addTag(Tag tag) {
        TextView child = new TextView(getContext());
        child.setText(tag.isDeletable ? tag.text + "  ×" : tag.text);
        child.setBackground(tag.background);
        child.setPadding(16, 8, 16, 8);
        if (tag.isDeletable) {
            child.setOnClickListener(v -> {
                if (deleteListener != null) {
                    deleteListener.onTagDeleted(this, tag, indexOfChild(v));
                }
            });
        }
        tags.add(tag);
        addView(child);
    }

    public void addTags(List<Tag> list) {
        for (Tag tag : list) {
            addTag(tag);
        }
    }

    public void remove(int position) {
        tags.remove(position);
        removeViewAt(position);
    }

    public void removeAll() {
        tags.clear();
        removeAllViews();
    }
}
