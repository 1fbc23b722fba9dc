/*
 * Turns a list of ImageItem into grid cells of two kinds: items of type 1 get a static camera
 * cell, and every other type gets a cell that loads the item's path through Universal Image
 * Loader. getView picks the layout only when it inflates a new view and stores the holder in the
 * view's tag. Reused views get their holder back from that tag. This works because
 * getViewTypeCount and getItemViewType make the list hand back only views of the same type. Both
 * holder kinds read their data through getItemAt.
 */
package com.lorvario.myhome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.ui.model.ImageItem;
import com.lorvario.util.ViewUtil;
import com.zenribex.chat.widget.holder.ViewHolder;

public class ImageSelectAdapter extends BaseListAdapter<ImageItem> {
    private Context context;
    /**
     * This count is reported to the list as the number of view types, and item types above 11 are
     * folded into 11.
     */
    private final int maxViewTypes = 12;

    protected DisplayImageOptions imageOptions;

    public ImageSelectAdapter(Context context) {
        this.context = context;

        // The placeholder shows while loading and on failure, images are cached in memory and on
        // disk, and reset clears a recycled cell before the new image arrives. RGB_565 uses 2
        // bytes per pixel instead of 4.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_head_default_photo)
                .showImageOnFail(R.drawable.ic_head_default_photo)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(false)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Only type 1 gets the camera layout; type 0, the clamped 11 and every other value use
            // the image layout.
            switch (getItemViewType(position)) {
                case 1:
                    view = ViewUtil.inflate(context, R.layout.myhome_selectimage_item_camera);
                    holder = new CameraHolder(view);
                    view.setTag(holder);
                    break;
                default:
                    view = ViewUtil.inflate(context, R.layout.myhome_selectimage_item);
                    holder = new ImageHolder(view);
                    view.setTag(holder);
                    break;
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.bind(position);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return maxViewTypes;
    }

    @Override
    public int getItemViewType(int position) {
        final int type = getItemAt(position).getType();
        // The type is capped at 11, so type 15 maps to 11 and type 3 stays 3.
        return type > maxViewTypes - 1 ? maxViewTypes - 1 : type;
    }

    class ImageHolder extends ViewHolder {
        ImageView photo;

        private ImageHolder(View view) {
            photo = (ImageView) view.findViewById(R.id.ivView);
        }

        @Override
        public void bind(int position) {
            final ImageItem model = getItemAt(position);
            // A null item returns before any load starts, so a recycled cell keeps whatever image
            // it last showed.
            if (model == null) return;

            ImageLoader.getInstance().displayImage(model.getPath(), photo, imageOptions);
        }
    }

    /**
     * The camera cell looks up no views and binds nothing, since its layout is fixed.
     */
    class CameraHolder extends ViewHolder {
        private CameraHolder(View view) {
        }

        @Override
        public void bind(int position) {
        }
    }
}
