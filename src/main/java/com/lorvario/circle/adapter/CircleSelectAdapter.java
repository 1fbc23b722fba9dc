/*
 * Adapter for a circle picker list: each CircleBasicInfo row shows the circle name and a selected
 * or unselected icon taken from its selected flag. New rows get a SelectHolder that inflates the
 * layout and tags the view with itself, and recycled rows reuse that tag before binding.
 */
package com.lorvario.circle.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.ui.TJRBaseActionBarActivity;

public class CircleSelectAdapter extends BaseListAdapter<CircleBasicInfo> {
    
    private TJRBaseActionBarActivity activity;

    /**
     * Holds only the most recent holder; per-row holders are kept in each view's tag.
     */
    private SelectHolder holder;
    
    public CircleSelectAdapter(TJRBaseActionBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public long getItemId(int position) {
        
        // The position doubles as the id.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new SelectHolder();
            convertView = holder.createView(position);
        }
        else {
            holder = (SelectHolder) convertView.getTag();
        }
        
        CircleBasicInfo info = getItemAt(position);
        holder.bindData(info);
        return convertView;
    }
    
    class SelectHolder {
        private TextView nameView;
        private ImageView selectView;
        
        public View createView(int position) {
            View convertView = View.inflate(activity, R.layout.circle_select_item, null);
            nameView = (TextView) convertView.findViewById(R.id.tvCircleName);
            selectView = (ImageView) convertView.findViewById(R.id.ivSelect);
            convertView.setTag(this);
            return convertView;
        }
        
        public void bindData(CircleBasicInfo info) {
            // A null item leaves a recycled row showing whatever it displayed before.
            if (info != null) {
                nameView.setText(info.circleName);
                // The icon follows the flag on every bind, so a changed selection shows once the
                // adapter is refreshed.
                if (info.selected) {
                    selectView.setImageResource(R.drawable.ic_circle_selected);
                }
                else {
                    selectView.setImageResource(R.drawable.ic_circle_unselected);
                }
            }
        }
    }

}
