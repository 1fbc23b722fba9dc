/*
 * Builds and drives a stock entry screen whose chart depends on mode. createView inflates the
 * layout once and wires the buttons, the input field and a LayoutListener. The first onLayoutReady
 * creates the chart panel for the current mode and unregisters itself. setStockText later feeds a
 * chosen code into the panel made for mode 1 or 3, and events go out through PanelListener.
 */
package com.lorvario.chat.stock;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.h.kline.KlineInfoPanel;
import com.lorvario.h.kline.KlinePanel;
import com.lorvario.h.sticker.view.LayoutListener;
import com.lorvario.stockchart.StockIndexView;
import com.lorvario.stockchart.StockShareTimeView;
import com.lorvario.R;
import com.lorvario.util.AppUtils;

public class StockInputPanel implements LayoutListener.LayoutCallback {
	/**
	 * Modes 0 to 3 select the chart. Modes 1 and 3 also route input touches to the listener.
	 */
	protected int mode;
	private TextView stockNameView;
	EditText inputField;
	private String text;
	private LinearLayout imageContainer;
	private View rootView;
	private Activity activity;
	private LayoutListener controller;
	private boolean initialized;
	
	private StockIndexView chatPanel;
	private StockShareTimeView imagePanel;
	private KlineInfoPanel pricePanel;
	private KlinePanel stockPanel;
	
	PanelListener listener;
	
	public LinearLayout getImageContainer() {
		return imageContainer;
	}
	
	public StockInputPanel(Activity activity) {
		this.activity = activity;
	}
	
	public void setListener(PanelListener listener) {
		this.listener = listener;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
		// Subtracts 5 once: 5 becomes 0 and 7 becomes 2, but 12 stays 7, outside every handled
		// case.
		if (this.mode - 5 >= 0) {
			this.mode = this.mode - 5;
		}
	}
	
	public View createView() {
		// Later calls return the same view without rebuilding, so a mode set after the first call
		// does not reach this switch.
		if (rootView == null) {
			ButtonClickListener l = new ButtonClickListener();
			
			rootView = AppUtils.inflateLayout(R.layout.tjrstock_chat_stock2,
					activity);
			
			// 添加副标题
			stockNameView = (TextView) rootView.findViewById(R.id.tvStockName);
			Button btnReady = (Button) rootView.findViewById(R.id.btnReady);
			TextView mid = (TextView) rootView.findViewById(R.id.tvMid);
			switch (mode) {
				case 3:
					mid.setText("");
					break;
				case 0:
					mid.setText("");
					break;
				case 2:
					mid.setText("");
					break;
				case 1:
					mid.setText("");
					break;
			}
			btnReady.setOnClickListener(l);
			imageContainer = (LinearLayout) rootView.findViewById(R.id.llImage);
			imageContainer.setEnabled(false);
			inputField = (EditText) rootView.findViewById(R.id.etImportfullcode);
			// 搜索图标点击事件监听
			inputField.setOnTouchListener(new InputTouchListener(this));
			Button btnBack = (Button) rootView.findViewById(R.id.btnBack);
			btnBack.setOnClickListener(l);
			
			// The LayoutListener calls back onLayoutReady once the root view is laid out.
			if (controller == null) {
				controller = new LayoutListener(rootView, this);
			}
		}
		return rootView;
	}
	
	/**
	 * 初始化图表，大小可变。
	 */
	@Override
	public void onLayoutReady() {
		// 只执行一次
		if (initialized) {
			return;
		}
		// The flag is set before building, so a repeated callback returns early instead of adding
		// a second chart to imageContainer.
		initialized = true;
		
		switch (mode) {
			case 0:
				text =
					"";
				inputField.setText("");
				stockNameView.setText("");
				stockNameView.setVisibility(View.VISIBLE);
				// 图表的可视区域
				chatPanel = new StockIndexView(activity);
				imageContainer.addView(chatPanel.getView());
				chatPanel.loadStock(text);
				break;
				
			case 2:
				text = "";
				inputField.setText("");
				stockNameView.setText("");
				stockNameView.setVisibility(View.VISIBLE);
				// 图表的可视区域
				pricePanel = new KlineInfoPanel(activity);
				imageContainer.addView(pricePanel.getView());
				pricePanel.setStockCode("");
				break;
			// Modes 1 and 3 create their chart empty and hand the input field to the listener
			// right away; setStockText fills the chart later.
			case 1:
				if (imagePanel == null) {
					imagePanel = new StockShareTimeView(activity);
					imageContainer.addView(imagePanel.getView());
				}
				if (listener != null) {
					listener.onInputTouched(inputField);
				}
				break;
			case 3:
				if (stockPanel == null) {
					stockPanel = new KlinePanel(activity);
					imageContainer.addView(stockPanel.getRootView());
				}
				if (listener != null) {
					listener.onInputTouched(inputField);
				}
				break;
		}
		
		// 在布局产生之后，取消该监听器，效果是一次性的
		controller.unregisterListener();
	}
	
	public interface PanelListener {
		void onInputTouched(View view);
		
		void onButtonPicked(int btnType);
		
		void onBack();
	}
	
	private class ButtonClickListener implements View.OnClickListener {
		// 点击发送按钮
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btnBack) { // 返回上层
				if (listener != null) {
					listener.onBack();
				}
			} else if (id != R.id.btnReady || validateInput()) {
				if (listener != null) {
					listener.onButtonPicked(id);
				}
			}
		}
	}
	
	/**
	 * 验证股票代码是否有效
	 */
	private boolean validateInput() {
		// Whitespace-only input counts as empty and blocks the ready action.
		if (inputField.getText().toString().trim().equals("")) {
			AppUtils.showToastWithGravity(activity, "", Gravity.BOTTOM);
			return false;
		}
		return true;
	}
	
	// 设置股票代码
	public void setStockText(String code, String name) {
		inputField.setText(code + "" + name + "");
		text = code;
		// Only modes 1 and 3 load data here, and each needs the panel that onLayoutReady created
		// for that mode. Other modes just update the input field.
		switch (mode) {
			case 1:
				stockNameView.setText(code + "" + name + "");
				stockNameView.setVisibility(View.VISIBLE);
				imagePanel.loadStock(text);
				break;
			case 3:
				stockNameView.setText(code + "" + name + "");
				stockNameView.setVisibility(View.VISIBLE);
				stockPanel.setStockCode(text);
				break;
		}
	}
}
