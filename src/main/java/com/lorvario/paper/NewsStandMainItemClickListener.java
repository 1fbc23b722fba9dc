/*
 * Routes a tap in the newsstand category grid to a screen chosen by grid position. Position 0
 * opens the stock screen, 4 opens the plane screen, 10 opens the other screen, and every other
 * position opens the generic category screen with a category built from the position.
 */
package com.lorvario.paper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.paper.category.OtherActivity;
import com.lorvario.paper.category.PlaneActivity;
import com.lorvario.paper.category.StockActivity;
import com.lorvario.paper.entity.NewsPaperSecondCategory;
import com.lorvario.util.IntentUtil;

class NewsStandMainItemClickListener implements AdapterView.OnItemClickListener
{
  final NewsStandMainActivity activity;
  
  NewsStandMainItemClickListener(NewsStandMainActivity activity)
  {
    this.activity = activity;
  }
  
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    switch (position)
    {
      case 0:
      case 4:
      {
        // The category name is the grid adapter's item at that position, cast to String.
        String name = (String)activity.categoryGrid.getAdapter().getItem(position);
        Intent intent = new Intent();
        // Both special screens get the name under "Sreach" and get "flag" set to true.
        intent.putExtra("Sreach", name);
        intent.putExtra("flag", true);
        if (position == 0)
        {
          IntentUtil.startActivityWithIntent(activity, StockActivity.class, intent);
        }
        else
        {
          // Only position 4 reaches this branch.
          intent.setClass(activity, PlaneActivity.class);
          if (position == 4)
          {
            intent.putExtra("ticaibankuai", true);
          }
          // Here "postion" is position + 1, which is 5.
          intent.putExtra("postion", position + 1);
          // The extras are passed on as a bundle, including "ticaibankuai" set to true.
          IntentUtil.startActivity(activity, PlaneActivity.class, intent.getExtras());
        }
        break;
      }
      case 10:
      {
       // 其他
        IntentUtil.startActivity(activity, OtherActivity.class, (Bundle)null);
        break;
      }
      default:
      {
        // Each remaining position maps to a category id one higher than itself. For example,
        // position 2 gives categoryId "3", paired with the grid's name at that position.
        String name = (String)activity.categoryGrid.getAdapter().getItem(position);
        Bundle bundle = new Bundle();
        NewsPaperSecondCategory newsPaperSecondCategory = new NewsPaperSecondCategory();
        newsPaperSecondCategory.categoryId = ("" + (position + 1));
        //二级分类名称
        newsPaperSecondCategory.secondCategoryName = name;
        //存放参数到Bundle
        bundle.putParcelable("newsPaperSecondCategory", newsPaperSecondCategory);
        //启动Activity，传递bundle参数
        IntentUtil.startActivity(activity, NewsStandCategoryActivity.class, bundle);
      }
    }
  }
}
