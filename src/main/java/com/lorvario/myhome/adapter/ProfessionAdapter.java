/*
 * Backs a two-level industry picker. getGroupView shows the six category names, and getChildView
 * shows each industry under a category as a check box. Ticking or unticking a box rewrites the
 * shared selectedText string and passes it to the registered SelectionListener. Group and child
 * views are each built once per position and kept in maps, so the convertView passed in by the
 * list is never reused. Each cached check box is matched against selectedText again whenever its
 * row is redrawn, so call setSelectedText before the list first draws to show existing choices as
 * ticked.
 */
package com.lorvario.myhome.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 所属行业
 */
public class ProfessionAdapter extends BaseExpandableListAdapter {
    /**
     * Group index here matches the first index of childNames, so groupNames[i] heads the row
     * childNames[i].
     */
    String[] groupNames = new String[]{"公职人员", "传统制造业", "传统服务业", "农业粮食", "新兴产业", "其他"};
    String[][] childNames = new String[][]{{"教育", "医疗", "税务", "海关", "研究所", "军人"},
            {"钢铁", "有色金属", "煤炭", "石油", "化工", "水泥", "机械", "汽车", "生物医药", "医疗器械", "家电", "电子元件", "纺织", "化纤", "服装", "船舶制造",
                    "航天军工", "造纸", "陶瓷", "玻璃", "塑料", "发电设备", "仪器仪表"},
            {"金融", "房地产", "电力", "港口水运", "铁路高铁", "公路", "传媒娱乐", "酒店旅游", "商业百货", "公用事业", "建筑建材","水利建设","物流仓储"},
            {"食品饮料", "酿酒业", "种植畜牧", "水产渔业", "园艺林业", "饲料种子", "农药化肥", "农业机械"},
            {"电子信息", "环保", "创投","3G","物联网","触摸屏","手机支付","云计算","IPV6","三网融合","新能源","低碳经济","循环经济","锂电池","稀土永磁","多晶硅","核电核能","风能","太阳能","新材料","LED","智能电网"},
            {"广告", "律师", "会计审计", "体育"}};

    private Context context;

    public ProfessionAdapter(Context context) {
        this.context = context;
    }

    public interface SelectionListener {
        void onSelected(String selectedText);
    }

    private SelectionListener listener;

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Keyed by group position, it holds the one inflated header view per group, which getGroupView
     * returns instead of the list's convertView.
     */
    public Map<Integer, View> groupViewMap = new HashMap<Integer, View>();
    // first int means GroupPosition,second means child Position
    public Map<Integer, Map<Integer, View>> ChildViewCache = new HashMap<Integer, Map<Integer, View>>();

    /**
     * Semicolon-terminated list of checked labels, e.g. "金融;环保;". getChildView reads it and
     * CheckedListener rewrites it.
     */
    public String selectedText;

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childNames[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only unique inside their group; the fixed arrays keep them from changing,
        // which matches hasStableIds.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Looks up this group's cached rows. A group with none gets a fresh map, which is stored
        // in ChildViewCache once its first row is inflated.
        childViewMap = ChildViewCache.get(groupPosition);
        if (childViewMap != null) {
            convertView = childViewMap.get(childPosition);
        } else {
            childViewMap = new HashMap<Integer, View>();
            convertView = null;
        }

        if (convertView == null) {

            convertView = View.inflate(context,
                    R.layout.myhomepage_profession_chilren, null);
            childHolder = new ChildHolder();
            childHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.myhomepage_profession_chilren_CheckBox_whatprofession);

            childViewMap.put(childPosition, convertView);
            ChildViewCache.put(groupPosition, childViewMap);
            childHolder.checkBox.setText(getChild(groupPosition, childPosition)
                    .toString());
            CheckedListener checkedListener = new CheckedListener(
                    groupPosition, childPosition);
            // The listener is attached once per cached view, so each check box keeps reporting
            // changes for its own label.
            childHolder.checkBox.setOnCheckedChangeListener(checkedListener);
            convertView.setTag(childHolder);

        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // selectedText holds each label followed by ";", for example "金融;环保;". Matching on
        // ";" + label + ";" against ";" + selectedText only finds whole entries.
        if ((";" + selectedText).indexOf(";" + getChild(groupPosition, childPosition)
                .toString() + ";") != -1) {
            // setChecked only fires the listener when the state actually changes, so ticking a box
            // that is already checked does not rewrite selectedText.
            childHolder.checkBox.setChecked(true);
        } else {
            // Only a box that is ticked but absent from selectedText gets cleared, e.g. after
            // setSelectedText replaced the list from outside.
            if (childHolder.checkBox.isChecked()) {
                if ((";" + selectedText).indexOf(";" + getChild(groupPosition, childPosition)
                        .toString() + ";") == -1) {
                    childHolder.checkBox.setChecked(false);
                }
            }
        }

        return convertView;
    }

    class CheckedListener implements CompoundButton.OnCheckedChangeListener {

        public CheckedListener(int groupPosition, int childPosition) {
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Removing any existing entry before appending keeps each label in the list at most
            // once. Example: with selectedText "金融;环保;" and 金融 checked, ";金融;环保;" becomes ";环保;",
            // then "环保;", then "环保;金融;". Unchecking 环保 from there gives "金融;".
            if (isChecked) {

                setSelectedText((";" + selectedText).replace(";" + buttonView.getText().toString() + ";",
                        ";").substring(1));
                setSelectedText(selectedText + buttonView.getText().toString());
                setSelectedText(selectedText + ";");

            } else {
                setSelectedText((";" + selectedText).replace(";" + buttonView.getText().toString() + ";",
                        ";").substring(1));
            }

            // The listener receives the whole updated list, not just the toggled label.
            if (listener != null) {
                listener.onSelected(selectedText);
            }
        }

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childNames[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groupNames.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // Headers come only from groupViewMap; a newly inflated view is stored there so later
        // calls for the same group return it.
        convertView = groupViewMap.get(groupPosition);
        ChildHolder groupHolder;

        if (convertView == null) {

            convertView = View.inflate(context,
                    R.layout.myhomepage_profession_parent, null);
            groupHolder = new ChildHolder();
            groupHolder.titleView = (TextView) convertView
                    .findViewById(R.id.tvTitle);
            groupHolder.indicatorView = (ImageView) convertView.findViewById(R.id.ivPoint);
            convertView.setTag(groupHolder);
            groupHolder.titleView.setText(groupNames[groupPosition].toString());

            groupViewMap.put(groupPosition, convertView);
        } else {
            groupHolder = (ChildHolder) convertView.getTag();
        }

        // Runs on every call, so a cached header still switches its arrow icon when the group
        // expands or collapses.
        if (!isExpanded) {
            groupHolder.indicatorView
                    .setImageResource(R.drawable.ic_left_menu_triangle_black);
        } else {
            groupHolder.indicatorView
                    .setImageResource(R.drawable.ic_left_menu_triangle_down_black);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One holder type serves both row kinds: group rows fill titleView and indicatorView, child
     * rows only checkBox.
     */
    private class ChildHolder {
        TextView titleView;
        ImageView indicatorView;
        CheckBox checkBox;
    }

    /**
     * Instance fields used as scratch space by getChildView. Each call overwrites them, so their
     * values mean nothing between calls.
     */
    ProfessionAdapter.ChildHolder childHolder;
    Map<Integer, View> childViewMap;

}
