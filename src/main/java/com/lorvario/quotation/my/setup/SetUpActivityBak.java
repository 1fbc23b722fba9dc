/*
 * Activity where the user reorders and deletes their watchlist stocks in a draggable list.
 * onCreate connects a StockListAdapter to the DraggableListView as its drop and remove listener,
 * then creates the result list and parser. Each onResume starts a load task, and saveMyStocks
 * parses the returned JSON into stockList, caching it and storing it under the current user's id.
 * Drag moves set orderChanged, deletions start a delete task, and back press sends the new order
 * only when that flag is set.
 */
package com.lorvario.quotation.my.setup;

import android.os.Bundle;

import com.lorvario.R;
import com.lorvario.cache.CacheManager;
import com.lorvario.database.DatabaseManager;
import com.lorvario.quotation.entity.StockEntity;
import com.lorvario.quotation.my.setup.adapter.ItemMoveListener;
import com.lorvario.quotation.my.setup.adapter.StockListAdapter;
import com.lorvario.ui.DraggableListView;
import com.lorvario.ui.DropListener;
import com.lorvario.ui.RemoveListener;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetUpActivityBak extends TJRBaseActionBarSwipeBackActivity
        implements ItemMoveListener, DropListener, RemoveListener {

    StockListAdapter adapter;

    private StockEntity selectedEntity;
    private LoadMyStocksTask loadTask;
    private DeleteStockTask updateTask;
    private SaveOrderTask saveTask;

    com.lorvario.http.model2.ResultList stockList;
    com.lorvario.quotation.entity.parser.MyStockParser stockParser;

    // 是否顺序已经改变
    boolean orderChanged;

    /**
     * 解析自选股 JSON，写入缓存并保存到当前用户的本地数据
     */
    static void saveMyStocks(SetUpActivityBak activity, String json) throws JSONException {
        // Nothing is cleared or saved when stockList does not exist yet or json is null.
        if (activity.stockList != null && json != null) {
            // The list is emptied before the "mystocks" check, so a response without that key
            // leaves it empty and skips the cache and database writes.
            activity.stockList.clear();
            JSONObject object = new JSONObject(json);
            if (object.has("mystocks") && !object.isNull("mystocks")) {
                JSONArray jsonArray = object.getJSONArray("mystocks");
                int length = jsonArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        activity.stockList.add(activity.stockParser.parse(jsonArray.getJSONObject(i)));
                    }
                }
                if (activity.stockList != null) {
                    CacheManager.getInstance().put("my_stock_list", activity.stockList);
                    DatabaseManager.getInstance(activity).replaceMyStocks(activity.getApp().getCurrentUser().getUserId().longValue(), activity.stockList);
                }
            }
        }
    }

    /** 重置顺序改变标记 */
    static boolean clearOrderChanged(SetUpActivityBak activity) {
        // Returns false, the flag's new value.
        activity.orderChanged = false;
        return false;
    }

    /**
     * 重新加载自选股数据
     */
    final void reloadStocks() {
        // Called on every resume, so the list reloads whenever the screen returns; the previous
        // load task is handed to cancelTask first.
        AppUtils.cancelTask(loadTask);
        loadTask = (LoadMyStocksTask) new LoadMyStocksTask(this, (byte) 0).start();
    }

    /** 拖拽后的回调，通知适配器数据改变 */
    @Override
    public final void moveItem(int from, int to) {
        // The item is taken out before it is reinserted, so `to` indexes the shortened list; with
        // [A,B,C,D], from 1 and to 2, removing B gives [A,C,D] and inserting gives [A,C,B,D].
        selectedEntity = (StockEntity) adapter.getStock(from);
        adapter.removeAt(from);
        adapter.notifyDataSetChanged();
        adapter.insert(to, selectedEntity);
        adapter.notifyDataSetChanged();
        // This flag alone decides whether onBackPressed sends the new order.
        orderChanged = true;
    }

    /** 删除 */
    @Override
    public final void deleteStock(StockEntity entity) {
        if (entity != null) {
            // 先取消选中
            if (adapter != null) {
                adapter.clearSelection();
            }
            String id = String.valueOf(entity.id);
            AppUtils.cancelTask(updateTask);
            // The stock id is sent as its decimal string.
            updateTask = (DeleteStockTask) new DeleteStockTask(this, (byte) 0).start(id);

        }
    }

    /** 从列表中移除指定位置的数据项 */
    @Override
    public final void removeItem(int position) {
        // The stock found at the position is passed to remove, rather than the index.
        adapter.remove(adapter.getStock(position));
    }

    @Override
    public void onBackPressed() {
        if (orderChanged) {
            AppUtils.cancelTask(saveTask);
            // Starts before super.onBackPressed closes the screen; when the order is unchanged, no
            // save request is made.
            saveTask = (SaveOrderTask) new SaveOrderTask(this, (byte) 0).start(adapter.getOrderedIds());
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draggble_list_layout);

        // listview
        DraggableListView listView = (DraggableListView) findViewById(R.id._listview);
        adapter = new StockListAdapter(this, this, 0);
        listView.setAdapter(adapter);
        listView.setDropListener((DropListener) this);
        listView.setRemoveListener((RemoveListener) this);
        listView.getAdapter();

        // Both exist before onResume triggers the first load, which saveMyStocks needs.
        stockList = new com.lorvario.http.model2.ResultList();
        stockParser = new com.lorvario.quotation.entity.parser.MyStockParser();

    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadStocks();
    }

}
