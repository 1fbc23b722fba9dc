/*
 * Singleton that shows a stock's chart image in an ImageView, first trying to read it as a file in
 * the image loader's disk cache directory. If that load fails, ImageLoadCallback draws the chart
 * and saves and displays the result.
 */
package com.lorvario.quotation.kline;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvario.R;

public class KlineImageLoader
{
  /**
   * volatile so that the double-checked locking in getInstance sees a fully built instance.
   */
  private static volatile KlineImageLoader instance=null;

  /**
   * The same placeholder drawable is shown while loading, for an empty URI and on failure; memory
   * and disk caching are both on.
   */
  DisplayImageOptions displayOptions=new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_head_default_photo).showImageForEmptyUri(R.drawable.ic_head_default_photo).showImageOnFail(R.drawable.ic_head_default_photo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).build();

  private KlineImageLoader()
  {
  }

  public static KlineImageLoader getInstance()
  {
    if (instance==null)
    {
      synchronized (KlineImageLoader.class)
      {
        if (instance==null)
          instance=new KlineImageLoader();
      }
    }
    return instance;
  }

  public void loadImage(int width, int height, String fileName, ImageView imageView, String stockCode, int count, String market)
  {
    try
    {
      // fileName also serves as the cache key for the callback; any exception is swallowed and the
      // view is left unchanged.
      String strLocalPath="file://" + ImageLoader.getInstance().getDiskCache().getDirectory().getPath() + "/" + fileName;
      ImageLoader.getInstance().displayImage(strLocalPath, imageView, this.displayOptions, new ImageLoadCallback(this, width, height, stockCode, count, market, fileName, imageView));
    }
    catch (Exception e)
    {
    }
  }
}
