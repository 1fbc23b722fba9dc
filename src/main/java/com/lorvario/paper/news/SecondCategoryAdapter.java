/*
 * Adapter for second-level paper categories, showing each category's name in pp_allcustom_item
 * rows. It also works out the next page number at 30 categories per page.
 */
package com.lorvario.paper.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.paper.entity.NewsPaperSecondCategory;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.ViewUtil;

public class SecondCategoryAdapter extends BaseListAdapter<NewsPaperSecondCategory>
{
    private TJRBaseActionBarActivity activity;

    public SecondCategoryAdapter(TJRBaseActionBarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        CategoryHolder holder = null;
        if(convertView==null) {
            holder = new CategoryHolder();
            convertView = ViewUtil.inflate(activity, R.layout.pp_allcustom_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }
        holder.bind(getItemAt(position));
        return convertView;
    }

    /**
     * Rounds the loaded count up to whole 30-item pages and adds one. For example, 0 or 30 items
     * give 1 or 2, and 31 items give 3. A null list gives 1.
     */
    public int getNextCategoryPage()
    {
        if(items != null)
            return (getCount() + 29) / 30 + 1;
        else
            return 1;
    }

    
    class CategoryHolder {
        TextView nameView;
        public void bind(NewsPaperSecondCategory category) {
            nameView.setText(category.secondCategoryName);
        }
    }
}
