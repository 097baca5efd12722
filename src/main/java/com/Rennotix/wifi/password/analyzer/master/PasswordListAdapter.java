/*
 * Lists saved Wi-Fi entries (SSID, key, type and an optional user or key index) and filters them
 * by SSID. getView fills a reusable row from each PasswordEntry. getFilter copies the adapter's
 * current entries into an SsidFilter. The filter matches them case-insensitively against the typed
 * text, then replaces the adapter's contents with the matches, or with the full copy when there is
 * no constraint.
 */
package com.Rennotix.wifi.password.analyzer.master;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bobopl.wifi.password.show.passwordshow.speedtest.master.recovery.R;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * An {@link ArrayAdapter} for displaying a list of wifi entries with their keys.
 *
 */
public class PasswordListAdapter extends ArrayAdapter<PasswordEntry> {
	/**
	 * SsidFilter needs this to post notifyDataSetChanged to the UI thread.
	 */
	Activity activity=null;
	/**
	 * Creates a new list of PasswordEntry holders, uses an underlying ArrayList as
	 * backing store.
	 *
	 * @param context
	 *            A Context used to inflate layout resources for each list
	 *            item.
	 */
	public PasswordListAdapter(Context context) {
		// No layout resource id is given because getView inflates adapter_view itself.
		super(context, 0);
		// Because of this cast, the context passed in must be an Activity, or construction throws
		// ClassCastException.
		this.activity =(Activity)context;
	}
	@Override
	public android.widget.Filter getFilter(){
		// Takes a snapshot of whatever the adapter holds at this moment, so a filter made from it
		// can only match or restore those entries.
		ArrayList<PasswordEntry> allitems = new ArrayList<PasswordEntry>();
		   for(int i = 0; i < getCount(); i++)
		   {
			   
			   PasswordEntry item = getItem(i);  
			   allitems.add(item);
		   }
		   return new SsidFilter(allitems,PasswordListAdapter.this,activity);
	}

	/**
	 * {@inheritDoc}
	 * @param convertView If not null, this is treated to be a reusable view.
	 * 					  Otherwise a new view is created.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PasswordEntry w = getItem(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
							R.layout.adapter_view, parent, false);
		}

		
		TextView ssid = (TextView) convertView.findViewById(R.id.tv_ssid);
		TextView key = (TextView) convertView.findViewById(R.id.tv_key);
		TextView typ = (TextView) convertView.findViewById(R.id.tv_typ);
		TextView tv_user = (TextView) convertView.findViewById(R.id.tv_user);
		// The extra line shows only for a nonempty value, and its prefix depends on the type. A
		// TYPE_WITH_USER entry with value "x1" shows "User: x1", while other types show the bare
		// value.
		if(w.getUserOrKeyIndex().length() > 0){
			String user="";
			if(w.getType().equals(PasswordEntry.TYPE_WITH_USER))
				user="User: ";
			else if(w.getType().equals(PasswordEntry.TYPE_WITH_KEY_INDEX))
				user="Keyindex: ";
			tv_user.setText(user+w.getUserOrKeyIndex());
			tv_user.setVisibility(View.VISIBLE);
		}else
			tv_user.setVisibility(View.GONE);
		ssid.setText(w.getSsid());
		key.setText(w.getKey());
		typ.setText(w.getType());
		return convertView;
	}

	@Override
	public void sort(Comparator<? super PasswordEntry> comparator) {
		super.sort(comparator);
	}

	private class SsidFilter extends android.widget.Filter{
	ArrayList<PasswordEntry> items  = null;
	PasswordListAdapter adapter = null;
	Activity activity=null;
	public SsidFilter(ArrayList<PasswordEntry> items,PasswordListAdapter a,Activity ac){
		super();
		this.items=items;
		adapter = a;
		activity = ac;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		   FilterResults filterResult = new FilterResults();
		   // A null constraint leaves values null, which publishResults treats as "restore
		   // everything". An empty string matches every entry, because every SSID contains "".
		   if(constraint!=null ){
		   
			   ArrayList<PasswordEntry> selectedItems = new ArrayList<PasswordEntry> ();
			   for(int i = 0; i < items.size(); i++)
			   {
				   PasswordEntry s  = items.get(i);
			   // A substring match that ignores case, e.g. "net" matches "HomeNet".
			   if( s.getSsid().toLowerCase().contains(constraint.toString().toLowerCase()) )
			     selectedItems.add(s);
			   }
			   filterResult.values = selectedItems;
			   filterResult.count = selectedItems.size();
		   }
		   return filterResult;
		}
		@Override
		protected void publishResults(CharSequence constraint,FilterResults results) {
		   // Both branches clear and then refill the adapter, and in each case
		   // notifyDataSetChanged is posted through the activity.
		   if (results.values != null){
		   adapter.clear();
		   adapter.addAll((ArrayList<PasswordEntry>)results.values);
		   activity.runOnUiThread(new Runnable() {
		         @Override
		         public void run() {
		        	 adapter.notifyDataSetChanged();
		         }
		     });
		   }
		   else
		   {
		   		adapter.clear();
		   		adapter.addAll(items);
		   		activity.runOnUiThread(new Runnable() {
		   			@Override
		   			public void run() {
		   				adapter.notifyDataSetChanged();
		   			}
		   		});
		   
		   }
	   }

	}

}
