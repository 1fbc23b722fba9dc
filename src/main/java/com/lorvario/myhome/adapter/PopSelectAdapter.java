/*
 * Shows image folders as rows with a cover thumbnail, a name and an image count. Each row is
 * inflated once, and its ItemHolder is cached in the view tag. bind then fills the row from
 * getItemAt. Cover images are cached only in memory, and ScaleBitmapProcessor shrinks them to 80
 * by 80 before display.
 */
package com.lorvario.myhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.ui.model.ImageFolder;
import com.lorvario.util.ViewUtil;

public class PopSelectAdapter extends BaseListAdapter<ImageFolder> {
    private Context context;
    protected DisplayImageOptions imageOptions;

    public PopSelectAdapter(Context context) {
        this.context = context;

        // No disk cache is set here, unlike the grid adapter, and every cover passes through the
        // fixed-size scaler.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).considerExifParams(false)
                .postProcessor(new ScaleBitmapProcessor(this))
                .build();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemHolder holder;
        if (view == null) {
            view = ViewUtil.inflate(context, R.layout.myhome_pop_select_item);
            holder = new ItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }

        holder.bind(position);
        return view;
    }

    /**
     * This is a plain holder rather than a ViewHolder subclass, so getView casts the tag straight
     * to this type.
     */
    class ItemHolder {
        ImageView photo;
        TextView nameView;
        TextView descView;

        private ItemHolder(View view) {
            photo = (ImageView) view.findViewById(R.id.ivPhoto);
            nameView = (TextView) view.findViewById(R.id.tvName);
            descView = (TextView) view.findViewById(R.id.tvDesc);
        }

        public void bind(int position) {
            final ImageFolder model = getItemAt(position);
            if (model == null) return;

            ImageLoader.getInstance().displayImage(model.getCoverUri(), photo, imageOptions);
            nameView.setText(model.getName());
            // The count is the list size minus one, so a folder whose list holds 5 entries reads
            // 共4张.
            descView.setText("共" + (model.getImageList().size() - 1) + "张");
        }
    }
}
