/*
 * Shows a searchable list of track names from one of three sources: all tracks, favorites or
 * downloads. Three buttons pick the source and set MediaPlayerHolderValues.typeID to 1, 2 or 3,
 * with catID 1. SpecialAdapter keeps the full list beside the filtered one, and getView reads
 * typeID to decide how a row's index reaches the TracksDataSource type and size arrays. Tapping a
 * row starts MyTask, which maps the row back to its unfiltered index, reloads favorites and
 * downloads, sets up the player's track and opens MediaPlayerActivity. The refresh button restarts
 * Splash.
 */
package com.welvera.abdalbasitMjwad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.abdalbasitMjwad.db.DownloadedDataSource;
import com.welvera.abdalbasitMjwad.db.FaivorteDataSource;
import com.welvera.abdalbasitMjwad.db.TracksDataSource;
import com.welvera.abdalbasitMjwad.helperclasses.MediaPlayerHolderValues;

import java.util.ArrayList;

import org.json.JSONArray;

public final class NewsFragment extends Fragment {
	/**
	 * Parallel arrays filled by fetch_news: entry i holds the text and the numeric type of the
	 * same item, and both take the JSON array's length.
	 */
	private String[] news = new String[0];
	private Integer[] newsTypes = new Integer[0];
	static int loadAd = 0;
	int mCurCheckPosition = 0;
	TextView emptytext;
	int type = 1;

	/**
	 * Static, so all instances share it; getView overwrites it, for each row it draws, with that
	 * row's unfiltered index.
	 */
	static int ind;
	private View fragView = null;
	MyTask task;

	/**
	 * The content argument is not stored; a fresh fragment with no arguments is returned.
	 */
	public static NewsFragment newInstance(String content) {
		NewsFragment fragment = new NewsFragment();
		return fragment;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MediaPlayerHolderValues.catID = 1;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("curChoice", mCurCheckPosition);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragView = inflater.inflate(R.layout.mainlist, container, false);
		favdatasource = new FaivorteDataSource(getActivity());
		downloaddatasource = new DownloadedDataSource(getActivity());
		MediaPlayerHolderValues.catID = 1;
		MediaPlayerHolderValues.typeID = 1;
		emptytext = (TextView) fragView.findViewById(android.R.id.empty);
		emptytext.setText(R.string.emptynamenote);
		filterText = (EditText) fragView.findViewById(R.id.filter);
		filterText.setHint("البحث في الكل");
		filterText.setText("");
		filterText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		list = (ListView) fragView.findViewById(R.id.list);
		list.setEmptyView(fragView.findViewById(android.R.id.empty));

		adapter = new SpecialAdapter(getActivity(), TracksDataSource.media);
		list.setAdapter(adapter);
		// Loads category 1 favorites at creation; the favorites button, getView and onResume later
		// read FaivorteDataSource.favMedia and favTrackID.
		favdatasource.open();
		favdatasource.getAllFavorites(1);
		favdatasource.close();
		btnalst = (ImageButton) fragView.findViewById(R.id.allist);
		btnstst = (ImageButton) fragView.findViewById(R.id.staredlist);
		btndost = (ImageButton) fragView.findViewById(R.id.downList);
		btnreflst = (ImageButton) fragView.findViewById(R.id.refList);
		btnalst.setImageResource(R.drawable.btn_list_pressed);
		btndost.setImageResource(R.drawable.btn_dload_list);
		btnstst.setImageResource(R.drawable.btn_staredlist);
		btnreflst.setImageResource(R.drawable.refresh);
		activity = getActivity();
		initilization();
		return fragView;
	}

	private void initilization() {
		list.setTextFilterEnabled(true);
		filterText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Set before filtering so that, when nothing matches, the empty view shows this
				// no-match message instead of the general one.
				emptytext.setText(R.string.emptynamenote3);
				adapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btnalst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the box fires onTextChanged, which filters the old adapter with an
				// empty string and sets the no-match message; the setText calls below put the
				// general message back.
				filterText.setText("");
				btnalst.setImageResource(R.drawable.btn_list_pressed);
				btndost.setImageResource(R.drawable.btn_dload_list);
				btnstst.setImageResource(R.drawable.btn_staredlist);
				MediaPlayerHolderValues.catID = 1;
				MediaPlayerHolderValues.typeID = 1;
				adapter = new SpecialAdapter(getActivity(), TracksDataSource.media);
				emptytext.setText(R.string.emptynamenote);
				emptytext.setText(R.string.emptynamenote);
				list.setEmptyView(emptytext);
				list.setAdapter(adapter);
				filterText.setHint("البحث في الكل");
				type = 1;
				}
		});

		btnstst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterText.setText("");
				btnalst.setImageResource(R.drawable.btn_list);
				btndost.setImageResource(R.drawable.btn_dload_list);
				btnstst.setImageResource(R.drawable.btn_staredlist_pressed);
				MediaPlayerHolderValues.catID = 1;
				// typeID 2 makes getView look up a favorite's track through
				// FaivorteDataSource.favTrackID.
				MediaPlayerHolderValues.typeID = 2;
				Toast.makeText(getActivity(), "قائمة الملفات الموجودة في المفضلة", Toast.LENGTH_SHORT).show();
				favdatasource.open();
				favdatasource.getAllFavorites(1);
				// The adapter and hint change only when favMedia is not null; otherwise the
				// previous list stays on screen.
				if (FaivorteDataSource.favMedia != null) {
					adapter = new SpecialAdapter(getActivity(), FaivorteDataSource.favMedia);
					list.setAdapter(adapter);
					if (FaivorteDataSource.favMedia.length == 0) {
						emptytext.setText(R.string.emptynamenote2);
						list.setEmptyView(emptytext);
					}
					filterText.setHint("البحث في المفضلة");
					favdatasource.close();
				}
			}
		});

		btndost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterText.setText("");
				btnalst.setImageResource(R.drawable.btn_list);
				btndost.setImageResource(R.drawable.btn_dloadlist_pressed);
				btnstst.setImageResource(R.drawable.btn_staredlist);
				MediaPlayerHolderValues.catID = 1;
				// typeID 3 makes getView look up a download's track through
				// DownloadedDataSource.downldTrackID.
				MediaPlayerHolderValues.typeID = 3;
				Toast.makeText(getActivity(), "قائمة الملفات المحملة", Toast.LENGTH_SHORT).show();
				downloaddatasource.open();
				downloaddatasource.getAllDOWNLOADEDs(1);
				if (DownloadedDataSource.downldMedia != null) {
					adapter = new SpecialAdapter(getActivity(), DownloadedDataSource.downldMedia);
					list.setAdapter(adapter);
					if (DownloadedDataSource.downldMedia.length == 0) {
						emptytext.setText(R.string.emptynamenote2);
						list.setEmptyView(emptytext);
					}
				}
				filterText.setHint("البحث في المحملة");
				downloaddatasource.close();
			}
		});
		btnreflst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flag for Splash to read; finishing the host activity after starting Splash takes
				// it off the back stack.
				Splash.isFromUpdate = true;
				Intent intent = new Intent(getActivity(), Splash.class);
				getActivity().startActivity(intent);
				getActivity().finish();
			}
		});

	}

	private EditText filterText;
	private ListView list;
	private ImageButton btnalst;
	private ImageButton btnstst;
	private DownloadedDataSource downloaddatasource;
	private FaivorteDataSource favdatasource;
	private ArrayList<String> arr;
	private ImageButton btndost;
	private ImageButton btnfavlist;
	SpecialAdapter adapter;
	private ImageButton btnreflst;
	private Activity activity;

	/**
	 * Opens the player for one tapped row, with a progress dialog shown from onPreExecute to
	 * onPostExecute. pos is a position in the adapter's filtered list, not the full list.
	 */
	public class MyTask extends AsyncTask<Void, Void, Boolean> {
		ProgressDialog progress;
		int pos = 1;

		public MyTask(int position) {
			pos = position;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			progress.dismiss();

		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(activity, "",
					"  جاري تجهيز الملف .. وقت الانتظار يتعلق بحجم الملف.. ", true, true);

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {

				int ind = 0;

				MediaPlayerHolderValues.catID = 1;
				// Maps the filtered position back to the unfiltered index by name: if filtering
				// leaves the name at full-list index 3 showing at position 0, pos 0 gives ind 3.
				// With duplicate names the first match wins, and a missing name gives -1.
				String s = adapter.getItem(pos).toString();
				ind = adapter.getIndex(s);
				favdatasource.open();
				favdatasource.getAllFavorites(1);
				favdatasource.close();
				downloaddatasource.open();
				downloaddatasource.getAllDOWNLOADEDs(1);
				downloaddatasource.close();
				// Hands the player the index together with the current catID and typeID, the same
				// pair getView used to draw the row.
				MediaPlayerActivity.initCurrentTrackInfo(ind, false, MediaPlayerHolderValues.catID, MediaPlayerHolderValues.typeID);
				Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
				startActivity(intent);

			} catch (Exception e) {
			}
			return true;
		}

		/**
		 * True only when an active network exists and reports itself connected; any exception
		 * yields false.
		 */
		boolean isOnline() {
			boolean flage = false;
			try {
				ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				flage = ni != null && ni.isConnected();
			} catch (Exception e) {
			}
			return flage;
		}

	}

	/**
	 * origenaldata holds the full item set and filterddata the rows now shown. Counts, rows and
	 * getItem use filterddata, while getIndex searches origenaldata, which is how a visible row
	 * maps to its unfiltered index.
	 */
	private class SpecialAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater mInflater;
		private String[] sin_na;
		private ArrayList<String> filterddata;
		private ArrayList<String> origenaldata;

		public SpecialAdapter(Context context, String[] items) {
			mInflater = LayoutInflater.from(context);
			filterddata = toList(items);
			origenaldata = toList(items);
		}

		public ArrayList<String> toList(String[] items) {
			ArrayList<String> data = new ArrayList<String>();
			for (int i = 0; i < items.length; i++)
				data.add(items[i]);
			return data;
		}

		@SuppressWarnings("unused")
		public void setOriginal(String[] items) {
			this.origenaldata = toList(items);
		}

		public int getCount() {
			return filterddata.size();
		}

		public int getIndex(String name) {
			return origenaldata.indexOf(name);
		}

		public Object getItem(int position) {
			return filterddata.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public Filter getFilter() {
			if (mFilter == null)
				mFilter = new filter_here();
			return mFilter;
		}

		private filter_here mFilter;

		public class filter_here extends Filter {

			/**
			 * Runs on a worker thread. A non-empty constraint keeps, in original order, each name
			 * containing it regardless of case: with abc, xyz and Cab, the constraint AB keeps abc
			 * and Cab, count 2. An empty constraint returns the full list itself.
			 */
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults Result = new FilterResults();
				if (constraint.length() != 0 && constraint != null) {
					ArrayList<String> Filtered_Names = new ArrayList<String>();
					String filterString = constraint.toString().toLowerCase();
					int i = 0;
					while (i < origenaldata.size()) {
						String filterableString = origenaldata.get(i);
						if (filterableString.toLowerCase().contains(filterString)) {
							Filtered_Names.add(filterableString);
						}
						i++;
					}
					Result.values = Filtered_Names;
					Result.count = Filtered_Names.size();
				} else {
					Result.values = origenaldata;
					Result.count = origenaldata.size();

				}
				return Result;
			}

			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// Both branches store the result the same way; after an empty search, filterddata
				// is the same list object as origenaldata.
				if (results.count == 0) {
					filterddata = (ArrayList<String>) results.values;
					notifyDataSetChanged();
				} else {
					filterddata = (ArrayList<String>) results.values;
					notifyDataSetChanged();

				}

			}

		}

		private int[] colors = new int[] { 0x33EBF1F6, 0x3389C3EB };

		/**
		 * Reuses recycled rows through the ViewHolder tag, fills the name and a 1-based number,
		 * then fills type and size from the source that typeID selects.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.mainlist_item, null);

				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.headline);
				holder.itemindex = (TextView) convertView.findViewById(R.id.itemindex);
				holder.suratype = (TextView) convertView.findViewById(R.id.suratype);
				holder.suraAyaNum=  (TextView) convertView.findViewById(R.id.ayatotal);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(filterddata.get(position));
			holder.itemindex.setText("" + (position + 1));
			String s = adapter.getItem(position).toString();
			ind = adapter.getIndex(s);
			try {
				// In favorites or downloads mode, the index points into favTrackID or
				// downldTrackID, whose value is the TracksDataSource index: if favTrackID[0] is 5,
				// the first favorite shows type[5] and size[5]. Any exception, such as from index
				// -1, is swallowed, and a recycled row keeps its old texts.
				if (MediaPlayerHolderValues.typeID == 2 && MediaPlayerHolderValues.catID == 1) {
					holder.suratype.setText(""+TracksDataSource.type[FaivorteDataSource.favTrackID[ind]]);
					holder.suraAyaNum.setText(""+TracksDataSource.size[FaivorteDataSource.favTrackID[ind]]);
				}

				else if (MediaPlayerHolderValues.typeID == 3 && MediaPlayerHolderValues.catID == 1) {
					holder.suratype.setText(""+TracksDataSource.type[DownloadedDataSource.downldTrackID[ind]]);
					holder.suraAyaNum.setText(""+TracksDataSource.size[DownloadedDataSource.downldTrackID[ind]]);
				} else {
					holder.suratype.setText(TracksDataSource.type[ind]);
					holder.suraAyaNum.setText(""+TracksDataSource.size[ind]);
				}
			} catch (Exception e) {

			}

			// Each getView call sets a new listener on the whole list, replacing the last one;
			// position here is in the filtered list.
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					MediaPlayerHolderValues.catID = 1;

					task = new MyTask(position);

					task.execute();

					adapter.notifyDataSetChanged();

					list.setAdapter(adapter);
				}

			});

			return convertView;
		}
	}

	/**
	 * Expects a JSON array of arrays, each with a description at 0 and a numeric type at 1. A
	 * failure partway through leaves the later slots null, and any exception is only printed.
	 */
	private void fetch_news() {
		try {
			// Getting JSON from URL
			String url = "http://news.example/android/arefe/fetch_news.php?" + Math.random();
			JSONArray json = new JSONArray();
			JSONArray short_json;
			json = RestJsonClient.connect(url);
			news = new String[json.length()];
			newsTypes = new Integer[json.length()];
			for (int i = 0; i < json.length(); i++) {
				short_json = json.getJSONArray(i);
				String newsDescription = String.valueOf(short_json.get(0));
				Integer newsType = Integer.valueOf(short_json.get(1).toString());
				news[i] = newsDescription;
				newsTypes[i] = newsType;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	static class ViewHolder {
		TextView text;
		TextView itemindex;
		TextView suratype;
		TextView suraAyaNum;

		ImageView imageView;

	}

	@Override
	public void onResume() {
		super.onResume();
		if (list != null) {
			
				// In favorites mode the adapter is rebuilt from favMedia as it stands at resume;
				// in other modes the existing adapter is only refreshed.
				if (MediaPlayerHolderValues.typeID == 2 && MediaPlayerHolderValues.catID == 1) {
					adapter = new SpecialAdapter(getActivity(), FaivorteDataSource.favMedia);
					list.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}
	}
	

}
