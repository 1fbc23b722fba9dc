/*
 * Downloads stock and plate updates in the background and writes them to the local StockDatabase.
 * reload cancels the tracked StockListTask and starts a new one. The task opens the database and
 * asks the HTTP API for updates, passing the value from getFirstStockName. It hands the JSON reply
 * to parseStockList, which queues each entry of the list array and flushes once at the end,
 * returning the entry count as text.
 */
package com.lorvario.util;

import android.content.Context;

import com.lorvario.MainApplication;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.keyboard.database.StockDatabase;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.keyboard.model.parser.StockInfoParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockListLoader {

    private StockListTask loadTask;
    private Context context;
    private StockInfoParser parser;
    private StockInfo currentStock;
    private StockDatabase keyboardDb;

    public StockListLoader(Context context) {
        this.context = context;
        parser = new StockInfoParser();
    }

    public void reload() {
        // Cancelling first means a new load does not run alongside the one still held in loadTask.
        AppUtils.cancelTask(loadTask);
        loadTask = (StockListTask) new StockListTask().start(new Void[0]);
    }

    private String parseStockList(String json) throws JSONException {
        // keyboardDb is set only by the task, so a call made before the task has opened the
        // database yields null.
        if (json == null || "".equals(json) || keyboardDb == null) {
            return null;
        }
        JSONObject object = new JSONObject(json);
        // A missing or null list key returns null rather than "0", and nothing is flushed.
        if (!object.has("list") || object.isNull("list")) {
            return null;
        }
        JSONArray list = object.getJSONArray("list");
        if (list == null) {
            return null;
        }
        int count = list.length();
        JSONObject jsonStock;
        for (int i = 0; i < count; i++) {
            jsonStock = list.getJSONObject(i);
            currentStock = parser.parseStockInfo(jsonStock);
            // Entries are queued one at a time and written by the single flushQueue call after the
            // loop. A JSONException from a malformed entry propagates before that call is reached.
            keyboardDb.queueStock(currentStock);
        }
        keyboardDb.flushQueue();
        return String.valueOf(count);
    }

    private class StockListTask extends BaseAsyncTask {

        protected String fetchStocks(Void... args) {
            try {
                if (keyboardDb == null) {
                    keyboardDb = StockDatabase.getInstance(context);
                }
                if (keyboardDb == null) {
                    return null;
                }
                // The value read from the database is logged and then sent to updateStockAndPlate
                // as its time argument.
                String time = keyboardDb.getFirstStockName();
                AppUtils.logMessage(2, "time=" + time);
                return parseStockList(((MainApplication) context
                        .getApplicationContext()).getHttpApi().updateStockAndPlate(
                        time));
            } catch (Exception e) {
            }
            // Any exception, including a JSONException from parsing, ends the task with a null
            // result.
            return null;
        }

        protected void onFetched(String result) {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Bridges the untyped callbacks of BaseAsyncTask to the typed fetchStocks and
            // onFetched methods.
            return fetchStocks((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFetched((String) result);
        }

    }

}
