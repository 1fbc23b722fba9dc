/*
 * Binds CloudTag items to grid cells, inflating one text cell per tag and reusing it through a
 * holder stored in the view's tag. One flag, set before display, picks the background drawable for
 * every cell, so the same class can serve both a highlighted grid and a plain one.
 */
package com.lorvario.invite.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.invite.entity.CloudTag;

public class CloudTagAdapter extends BaseListAdapter<CloudTag> {
    private Activity activity;
    private int layoutId;
    /**
     * Applies to all cells at once; setHighlighted does not notify the list, so cells already
     * drawn keep their old background until they are bound again.
     */
    private boolean highlighted;

    public CloudTagAdapter(Activity activity) {
        this.activity = activity;
        this.layoutId = R.layout.invite_cloudtag_item;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isTagSelected(CloudTag tag) {
        // Returns false instead of throwing when no list has been set; otherwise it relies on
        // List.contains, and CloudTag as shown defines no equals, so only the same instance
        // matches.
        return getItems() == null ? false : getItems().contains(tag);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        TagViewHolder tagHolder = null;

        // A null contentView means no recycled cell is available, so the layout is inflated and a
        // holder is cached; otherwise the cached holder is read back.
        if (contentView == null) {
            contentView = View.inflate(activity, layoutId, null);
            tagHolder = new TagViewHolder();
            tagHolder.tagText = (TextView) contentView.findViewById(R.id.tvTag);
            contentView.setTag(tagHolder);
        } else {
            tagHolder = (TagViewHolder) contentView.getTag();
        }

        CloudTag tag = getItemAt(position);
        if (tag != null) {
            if (highlighted) {
                tagHolder.tagText.setBackgroundResource(R.drawable.xml_btn_radis3_c589cf0);
            } else {
                tagHolder.tagText.setBackgroundResource(R.drawable.xml_btn_radis3_cc6c6c6);
            }
            tagHolder.tagText.setText(tag.name);
        }

        return contentView;
    }

    private class TagViewHolder {
        TextView tagText;
    }
}
