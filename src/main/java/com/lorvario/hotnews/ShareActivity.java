/*
 * Shows a grid of share targets with a title, chosen by the integer "type" passed in the intent
 * extras. onCreate maps that type through ShareTypeEnum to a title, an icon array and a label
 * string-array resource. It then pairs icons[i] with labels[i] into SimpleAdapter rows. If the
 * type is missing, it shows a toast and finishes before any layout is set. The cancel button, a
 * tap on the root view, the back key and the options menu all close the activity through
 * closeActivity. Grid item clicks go to ShareItemClickListener, which is given this activity.
 */
package com.lorvario.hotnews;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.hotnews.entity.ShareTypeEnum;
import com.lorvario.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends Activity implements View.OnClickListener {

    private GridView shareGrid;
    /**
     * Parallel to labels: the grid reads icons[i] for every label index, so each case's icon array
     * must have at least as many entries as its label array, in the same order.
     */
    private int[] icons = null;
    private String[] labels;
    private TextView titleView;
    private Button cancelButton;
    /**
     * Shown as the title; it stays empty if the type matches no case below.
     */
    private String title = "";
    /**
     * -1 marks a missing type and sends onCreate down the error path.
     */
    private int shareType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getInt falls back to -1 when the "type" key is absent.
            shareType = bundle.getInt("type", -1);
        }

        if (shareType == -1) {// 不正确的参数
            AppUtils.showShortToast("参数错误", this);
            // Because the rest of the setup is in the else branch, no content view is ever set on
            // this path.
            finish();
        } else {

            switch (ShareTypeEnum.getShareTypeEnum(shareType)) {
                case HOTNEWS:
                    this.title = "分享文章";
                    this.icons = new int[]{R.drawable.ic_hotnews_share_circle,
                            R.drawable.ic_hotnews_share_chat, R.drawable.ic_hotnews_share_square,
                            R.drawable.ic_hotnews_share_wechat,
                            R.drawable.ic_hotnews_share_wechatfrds,
                            R.drawable.ic_hotnews_share_weibo};
                    this.labels = getResources().getStringArray(R.array.hotnewsShare);
                    break;
                // Index 0 is the delete icon, followed by the six standard share icons, so
                // stockIndexDel must list the delete label first.
                case STOCK_INDEX_DEL:
                    this.title = "分享";
                    this.icons = new int[]{R.drawable.ic_quotation_src_del,
                            R.drawable.ic_hotnews_share_circle,
                            R.drawable.ic_hotnews_share_chat, R.drawable.ic_hotnews_share_square,
                            R.drawable.ic_hotnews_share_wechat,
                            R.drawable.ic_hotnews_share_wechatfrds,
                            R.drawable.ic_hotnews_share_weibo};
                    this.labels = getResources().getStringArray(R.array.stockIndexDel);
                    break;
                // Same layout as STOCK_INDEX_DEL, but index 0 is the add icon and the labels come
                // from stockIndexAdd.
                case STOCK_INDEX_ADD:
                    this.title = "分享";
                    this.icons = new int[]{R.drawable.ic_quotation_src_add,
                            R.drawable.ic_hotnews_share_circle,
                            R.drawable.ic_hotnews_share_chat, R.drawable.ic_hotnews_share_square,
                            R.drawable.ic_hotnews_share_wechat,
                            R.drawable.ic_hotnews_share_wechatfrds,
                            R.drawable.ic_hotnews_share_weibo};
                    this.labels = getResources().getStringArray(R.array.stockIndexAdd);
                    break;
                // UPGOLD and WEIPAN share one branch: the same six icons and hotnewsShare labels
                // as HOTNEWS, differing only in the title.
                case UPGOLD:
                case WEIPAN:
                    this.title = "截屏分享";
                    this.icons = new int[]{R.drawable.ic_hotnews_share_circle,
                            R.drawable.ic_hotnews_share_chat, R.drawable.ic_hotnews_share_square,
                            R.drawable.ic_hotnews_share_wechat,
                            R.drawable.ic_hotnews_share_wechatfrds,
                            R.drawable.ic_hotnews_share_weibo};
                    this.labels = getResources().getStringArray(R.array.hotnewsShare);
                    break;
                // The six standard icons plus a seventh newspaper icon at the end, so
                // newspaperShare may have up to seven labels.
                case NEWSPAPER:
                    this.title = "报纸分享";
                    this.icons = new int[]{R.drawable.ic_hotnews_share_circle,
                            R.drawable.ic_hotnews_share_chat, R.drawable.ic_hotnews_share_square,
                            R.drawable.ic_hotnews_share_wechat,
                            R.drawable.ic_hotnews_share_wechatfrds,
                            R.drawable.ic_hotnews_share_weibo, R.drawable.ic_hotnews_share_newspaper};
                    this.labels = getResources().getStringArray(R.array.newspaperShare);
                    break;
                // Only five icons, leaving out the chat icon, so microShare must skip that label
                // too.
                case MICRO_INTERVIEWS:
                    this.title = "微电台分享";
                    this.icons = new int[]{R.drawable.ic_hotnews_share_circle,
                            R.drawable.ic_hotnews_share_square,
                            R.drawable.ic_hotnews_share_wechat,
                            R.drawable.ic_hotnews_share_wechatfrds,
                            R.drawable.ic_hotnews_share_weibo};
                    this.labels = getResources().getStringArray(R.array.microShare);
                    break;
                // Same icon order as STOCK_INDEX_DEL, with its own title and the stockDel labels.
                case OPTIONAL_STOCK_DELETE:
                    this.title = "自选股分享";
                    this.icons = new int[]{R.drawable.ic_quotation_src_del,
                            R.drawable.ic_hotnews_share_circle,
                            R.drawable.ic_hotnews_share_chat, R.drawable.ic_hotnews_share_square,
                            R.drawable.ic_hotnews_share_wechat,
                            R.drawable.ic_hotnews_share_wechatfrds,
                            R.drawable.ic_hotnews_share_weibo};
                    this.labels = getResources().getStringArray(R.array.stockDel);
                    break;
                case OPTIONAL_STOCK_ADD:
                    this.title = "自选股分享";
                    this.icons = new int[]{R.drawable.ic_quotation_src_add,
                            R.drawable.ic_hotnews_share_circle,
                            R.drawable.ic_hotnews_share_chat, R.drawable.ic_hotnews_share_square,
                            R.drawable.ic_hotnews_share_wechat,
                            R.drawable.ic_hotnews_share_wechatfrds,
                            R.drawable.ic_hotnews_share_weibo};
                    this.labels = getResources().getStringArray(R.array.stockAdd);
                    break;
                // The chat icon comes first here, ahead of the circle icon, unlike HOTNEWS;
                // stockSchedule must follow this order.
                case STOCK_SCHEDULE:
                    this.title = "分享日程";
                    this.icons = new int[]{R.drawable.ic_hotnews_share_chat,
                            R.drawable.ic_hotnews_share_circle,
                            R.drawable.ic_hotnews_share_square, R.drawable.ic_hotnews_share_wechat,
                            R.drawable.ic_hotnews_share_wechatfrds,
                            R.drawable.ic_hotnews_share_weibo};
                    this.labels = getResources().getStringArray(R.array.stockSchedule);
                    break;
                // Only the three icons from wechat to weibo, matched by the appInvite labels.
                case APP_BASE:
                    this.title = "分享云帆";
                    this.icons = new int[]{R.drawable.ic_hotnews_share_wechat,
                            R.drawable.ic_hotnews_share_wechatfrds,
                            R.drawable.ic_hotnews_share_weibo};
                    this.labels = getResources().getStringArray(R.array.appInvite);
                    break;
                // Four icons with no square or weibo entry, matched by appwebshare.
                case WEBSHARE:
                    this.title = "分享";
                    this.icons = new int[]{
                            R.drawable.ic_hotnews_share_circle,
                            R.drawable.ic_hotnews_share_chat, R.drawable.ic_hotnews_share_wechat,
                            R.drawable.ic_hotnews_share_wechatfrds};
                    this.labels = getResources().getStringArray(R.array.appwebshare);
                    break;
                default:
                    break;
            }

            // The layout is set only after a valid type has been resolved.
            setContentView(R.layout.hotnews_share);

            shareGrid = (GridView) this.findViewById(R.id.gvShare);
            titleView = (TextView) this.findViewById(R.id.tvTitle);
            cancelButton = (Button) this.findViewById(R.id.btnCancle);

            titleView.setText(title);
            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            Map<String, Object> map;
            // The keys map to ivShare and tvName by position, so "src" fills the icon and "text"
            // fills the name in each cell.
            String[] from = {"src", "text"};
            // The loop runs over labels.length. For APP_BASE, cell 0 shows the wechat icon with
            // labels[0] and cell 2 shows the weibo icon with labels[2].
            for (int i = 0; i < labels.length; i++) {
                map = new HashMap<String, Object>();
                map.put(from[0], icons[i]);
                map.put(from[1], labels[i]);
                data.add(map);
            }
            shareGrid.setAdapter(new SimpleAdapter(this, data, R.layout.hotnews_share_item,
                    from, new int[]{R.id.ivShare, R.id.tvName}));
            cancelButton.setOnClickListener(this);
            // A tap on the root view, outside the grid and button, dismisses the activity like the
            // cancel button.
            this.findViewById(R.id.llRoot).setOnClickListener(this);
            shareGrid.setOnItemClickListener(new ShareItemClickListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button and root view are handled; clicks from any other view are
        // ignored.
        switch (v.getId()) {
            case R.id.btnCancle:
            case R.id.llRoot:// 点消失
                this.closeActivity();
                break;

        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        closeActivity();
        return true;
    }

    /**
     * Every dismiss path goes through this method, so extra close behaviour only needs to be added
     * once.
     */
    final void closeActivity() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press closes the activity; auto-repeat events and
        // other keys go to the default handling.
        if (event.getRepeatCount() == 0) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    this.closeActivity();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
