/*
 * Adapter listing a paper's subscribers. Each row shows the user's name and avatar, drawn by the
 * base adapter's displayUserHead using the user's VIP flag.
 */
package com.lorvario.paper.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model.adapter.BaseImageListAdapter;
import com.lorvario.http.model.User;
import com.lorvario.http.widget.view.AddVImageView;
import com.lorvario.util.ViewUtil;

/**
 * 查看订阅着的adapter
 */

public class SubscriberAdapter extends BaseImageListAdapter<User>
{
    private Context context;
    public SubscriberAdapter(Context context)
    {
        this.context = context;
    }
    
    public View getView(int position, View view, ViewGroup parent)
    {
        SubscriberHolder holder = null;
        // A new row inflates pp_looksubscreber_item and keeps its holder as the tag; recycled rows
        // read it back.
        if(view == null){
            view = ViewUtil.inflate(context, R.layout.pp_looksubscreber_item);
            holder = new SubscriberHolder();
            holder.avatar = (AddVImageView)view.findViewById(R.id.ivUserHead);
            holder.name = (TextView)view.findViewById(R.id.tvUserName);
            view.setTag(holder);
        } else {
            holder = (SubscriberHolder) view.getTag();
        }
        holder.bind(getListItem(position));
        return view;
    }
    
    class SubscriberHolder {
        AddVImageView avatar;
        TextView name;
        
        public void bind(User user) {
            name.setText(user.getName());
            // The user's VIP flag goes to displayUserHead, with null as the last argument.
            displayUserHead(avatar, user.getHeadurl(), user.getIsVip(), null);
        }
    }
}
