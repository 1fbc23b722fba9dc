package com.lorvario.microinterviews;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.hotnews.ViewPagerPhotoViewActivity;
import com.lorvario.http.model2.ResultList;
import com.lorvario.microinterviews.entity.IssueSummary;
import com.lorvario.util.IntentUtil;

import java.util.ArrayList;

/**
 * Opens the tapped attached image in a swipeable photo viewer that holds every image URL in the
 * adapter.
 */
final class AttachedMapItemClickListener implements AdapterView.OnItemClickListener {
    final AttachedMapActivity activity;

    AttachedMapItemClickListener(final AttachedMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The list stays empty when the adapter has no data, and the viewer then receives an empty
        // list.
        final ArrayList<String> imageUrls = new ArrayList<String>();
        final ResultList<IssueSummary> imgs = this.activity.adapter.getItems();
        if (imgs != null) {
            for (final IssueSummary img : imgs) {
                imageUrls.add(this.activity.adapter.resolveImageUrl(img.content));
            }
        }

        final IssueSummary item = this.activity.adapter.getItemAt(position);
        if (item != null) {
            final Bundle bundle = new Bundle();
            final String imgSrc = this.activity.adapter.resolveImageUrl(item.content);
            bundle.putInt("pageType", 1);
            // The viewer's start page is the tapped position, which matches only while the URL
            // list has the same order and size as the adapter.
            bundle.putInt("defaultPos", position);
            bundle.putString("imgSrc", imgSrc);
            bundle.putStringArrayList("imageUrls", imageUrls);
            IntentUtil.startActivity(this.activity, ViewPagerPhotoViewActivity.class, bundle);
        }
    }
}
