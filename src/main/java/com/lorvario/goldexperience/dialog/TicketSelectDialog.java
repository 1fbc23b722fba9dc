/*
 * A titleless dialog with one text row per ticket. setTickets must run before showing, since it
 * stores the tickets and direction, sets the title and builds the adapter; a tap dismisses and
 * hands the ticket at the tapped index and the stored direction to the subclass.
 */
package com.lorvario.goldexperience.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.goldexperience.entity.Ticket;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tickets that can open a position in the given direction; picking one closes the list
 * and hands the ticket on to onPlaceOrder.
 */
public abstract class TicketSelectDialog extends Dialog implements AdapterView.OnItemClickListener {
	private final TextView titleView;
	private final ListView listView;
	private List<Ticket> tickets = new ArrayList<Ticket>();
	private int direction;

	public TicketSelectDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gold_exp_dialog_ticket);
		titleView = (TextView) findViewById(R.id.tvTicketDialogTitle);
		listView = (ListView) findViewById(R.id.lvTickets);
		listView.setOnItemClickListener(this);
	}

	/** direction: 1 buys up, -1 buys down. */
	public void setTickets(List<Ticket> tickets, int direction) {
		// The list is kept as given, not copied, so it must not change between setTickets and a
		// tap, or row indexes stop matching tickets.
		this.tickets = tickets;
		this.direction = direction;
		// Any direction other than 1 gets the buy-down title.
		titleView.setText(direction == 1 ? "选择体验券买涨" : "选择体验券买跌");
		List<String> rows = new ArrayList<String>();
		for (Ticket ticket : tickets) {
			rows.add(ticket.name + "  " + ticket.lots + "手");
		}
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismissed first, so the dialog is closed before the subclass places its order.
		dismiss();
		onPlaceOrder(tickets.get(position), direction);
	}

	protected abstract void onPlaceOrder(Ticket ticket, int direction);
}
