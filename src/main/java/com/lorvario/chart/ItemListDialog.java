/*
 * Shows a dialog holding one list, sized to 85% of the screen width and capped at 400 px. Callers
 * supply strings through setItems and a click handler through setItemClickListener.
 * setContentView(View) and setTitle(CharSequence) are overridden with empty bodies, so the
 * inflated list layout stays and titles have no effect. setTitle(int) resolves the string and
 * passes it to that empty overload.
 */
package com.lorvario.chart;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorvario.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemListDialog extends Dialog {
	private ListView listView;
	private Context context;
	
	public ItemListDialog(Context context) {
		super(context, R.style.socialDialogStyle);
		this.context=context;
		initView();
	}
	
	private void initView(){
		View mainView = LayoutInflater.from(getContext()).inflate(R.layout.tjr_social_dialog, null);
		listView=(ListView)mainView.findViewById(R.id.lvList);
		// Calls super directly because this class's own setContentView override does nothing.
		super.setContentView(mainView);
		Window dialogWindow = this.getWindow();
		WindowManager m = dialogWindow.getWindowManager();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Example: a 1080 px wide display gives 918, which the cap lowers to 400.
		p.width = (int) (m.getDefaultDisplay().getWidth() * 0.85); // 宽度为屏幕宽度的85%
		if (p.width>400)  p.width=400;
		dialogWindow.setAttributes(p);
	}
	
	public void setItemClickListener(AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(listener);
	}
	
	@Override
	public void setContentView(View view) {
	}
	
	@Override
	public void setTitle(CharSequence title) {
	}
	
	@Override
	public void setTitle(int titleId) {
		setTitle(getContext().getString(titleId));
	}

	/**
	 * Each string is wrapped in a map under "itemText", which is bound to tvName. Each call
	 * replaces the adapter, and a null array throws.
	 */
	public void setItems(String[] items) {
		List<Map<String, String>> data=new ArrayList<Map<String, String>>();
		for (int i=0;i<items.length;i++){
			Map<String, String> item=new HashMap<String, String>();
			item.put("itemText", items[i]);
			data.add(item);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(context, data, R.layout.tjr_social_dialog_item, new String[] { "itemText" },
				new int[] { R.id.tvName});
		listView.setAdapter(listItemAdapter);
	}
}
