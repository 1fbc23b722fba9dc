/*
 * Reorders the fragment's adapter when a drag in the DragSortListView ends, and sets the
 * fragment's changed flag, which submitSort checks before sending the new order.
 */
package com.lorvario.app.fragment;

import com.lorvario.dslv.DragSortListView;
import com.lorvario.home.entity.MyComponents;

class ComponentDropListener implements DragSortListView.DropListener {

    final MyAppSetUpDSLVFragment fragment;

    ComponentDropListener(MyAppSetUpDSLVFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void drop(int from, int to) {
        //拖拽结束时，如果起始位置和目标位置不一致，则更新adapter数据，界面随之更新
        if (from != to) {
            // Reached only when from differs from to, so a drag released where it began neither
            // refreshes the list nor marks it changed. Otherwise the item is removed at from and
            // reinserted at to.
            MyComponents item = fragment.adapter.getItemAt(from);
            fragment.adapter.remove(item);
            fragment.adapter.insert(to, item);
            //拖拽排序结束以后通知刷新界面
            fragment.adapter.notifyDataSetChanged();
            //注意：如果是修改了排序，此处标记为已修改
            fragment.changed = true;
        }
    }
}
