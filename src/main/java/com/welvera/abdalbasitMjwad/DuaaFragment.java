/*
 * Shows one category's track names in a filterable list, switched between three sources by three
 * image buttons: all tracks (TracksDataSource.media_tab2), favorites and downloads. The active
 * mode is kept in the static MediaPlayerHolderValues.catID and typeID (catID 2, typeID 1, 2 or 3),
 * and each switch builds a new SpecialAdapter over that source's array. Text typed in the filter
 * box narrows whatever adapter is current. Tapping a row runs MyTask, which maps the row's
 * filtered position back to its index in the full list, rereads favorites and downloads, and then
 * starts MediaPlayerActivity with that index and the current mode.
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

/**
 * The adapter field is replaced on every mode switch, so the filter watcher, onResume and MyTask
 * always act on the list that is currently shown.
 */
public final class DuaaFragment extends Fragment {
    private ListView list;
    private ArrayList<String> arr;
    private String[] news = new String[] {};
    private Integer[] newsTypes = new Integer[] {};
     /**
      * Shared by the button listeners, the text watcher, onResume and MyTask; reassigned rather
      * than refilled whenever the source changes.
      */
     SpecialAdapter   adapter;
    private EditText filterText = null;
   private FaivorteDataSource favdatasource;
 private DownloadedDataSource downloaddatasource;
    private ImageButton btnalst,btndost,btnfavlist,btnstst;
    private Activity activity ;
    int mCurCheckPosition = 0;
    /**
     * Holds the most recent MyTask started by a row tap.
     */
    MyTask task;
      TextView  emptytext ;
      
    int type =1 ;
     
     private View fragView = null;

    static int ind;
    /**
     * The content argument is never read; the fragment is returned without arguments.
     */
    public static DuaaFragment newInstance(String content) {
        DuaaFragment fragment = new DuaaFragment();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
     
    @Override
    public void onResume() {
        super.onResume();
        // list is still null if onResume comes before any view was created, so the adapter rebuild
        // is skipped then.
        if(list!=null){
            // Only in favorites mode of this category is the adapter rebuilt, from whatever the
            // static favMedia array holds at that moment; the other modes keep their adapter.
            if(   MediaPlayerHolderValues.typeID ==2  &&   MediaPlayerHolderValues.catID ==2 ){
                adapter=new SpecialAdapter(this.getActivity() , FaivorteDataSource.favMedia  );
                list.setAdapter(   adapter );
                adapter.notifyDataSetChanged();
            }
        }
        emptytext.setText(R.string.emptynamenote  );
        
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Each new view starts in all-tracks mode, because the two static ids are reset just below
        // whatever mode was active before.
        fragView = inflater.inflate(R.layout.mainlist2, container, false);
        
        favdatasource = new FaivorteDataSource(getActivity());
       downloaddatasource = new DownloadedDataSource(getActivity());
       
       MediaPlayerHolderValues.catID  =2;
       MediaPlayerHolderValues.typeID =1;
       
     emptytext= (TextView) fragView.findViewById(android.R.id.empty);
        filterText = (EditText) fragView.findViewById(R.id.filter2);
        filterText.setHint("\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");
        filterText.setText("");
        filterText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        
        list = ((ListView) fragView.findViewById(R.id.list2));
        // The list shows this view when its adapter has no rows, and its text changes with the
        // mode and with filtering.
        list.setEmptyView(fragView.findViewById(android.R.id.empty));

        // Starting content is the full track array; SpecialAdapter keeps two copies of it, one
        // full and one filtered.
        adapter=new SpecialAdapter(this.getActivity(), TracksDataSource .media_tab2);
       
        list.setAdapter(  adapter );
        
        btnalst= (ImageButton) fragView.findViewById(R.id.allist2);
        btnstst= (ImageButton) fragView.findViewById(R.id.staredlist2);
        btndost=(ImageButton) fragView.findViewById(R.id.downList2);

        
        // The pressed image marks the active mode; every button handler sets all three images so
        // that exactly one looks pressed.
        btnalst.setImageResource(R.drawable.btn_list_pressed);
        btndost.setImageResource(R.drawable.btn_dload_list);
        btnstst.setImageResource(R.drawable.btn_staredlist);
        
          emptytext.setText(R.string.emptynamenote  );
      
       activity = getActivity();
        // Must run after the findViewById calls above, since it attaches listeners to list,
        // filterText and the buttons.
        initilization();
        return fragView;

    }

 
    private void initilization(){

        
        list.setTextFilterEnabled(true);

        // Every edit filters the adapter current at that moment, so after a mode switch the text
        // applies to the new source.
        filterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged( CharSequence arg0, int arg1, int arg2, int arg3) {
                // While text is being typed the empty view shows a different message from the one
                // used for an empty source.
                emptytext.setText(R.string.emptynamenote3);

                adapter.getFilter().filter(arg0); 
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        }); 
            btnalst.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Clearing the text fires onTextChanged first, which resets the outgoing
                    // adapter's filter; the new adapter created below starts unfiltered anyway.
                    filterText.setText("");
                    MediaPlayerHolderValues.catID  =2;
                    MediaPlayerHolderValues.typeID =1;
                    
                    btnalst.setImageResource(R.drawable.btn_list_pressed);
                    btndost.setImageResource(R.drawable.btn_dload_list);
                    btnstst.setImageResource(R.drawable.btn_staredlist);
                    adapter=new SpecialAdapter(getActivity(), TracksDataSource .media_tab2);
                    
                 
                    emptytext.setText(R.string.emptynamenote   );
                    // The empty view is set again because the favorites and downloads handlers may
                    // have changed its text.
                    list.setEmptyView(emptytext);
                    list.setAdapter(  adapter );
                    filterText.setHint("\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd");


                }


            });
            // Favorites mode: opens the store, asks for category 2, reads the static favMedia
            // array, then closes the store.
            btnstst.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                filterText.setText("");
                    
                    btnalst.setImageResource(R.drawable.btn_list);
                    btndost.setImageResource(R.drawable.btn_dload_list);
                    btnstst.setImageResource(R.drawable.btn_staredlist_pressed);
                    
                    MediaPlayerHolderValues.catID  =2;
                    MediaPlayerHolderValues.typeID =2;
                    
                    Toast.makeText(getActivity(), "\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",    Toast.LENGTH_SHORT).show();
                    
                 favdatasource.open();
                 favdatasource.getAllFavorites(2);
                 
                    // If favMedia is null the previous adapter stays, so the list keeps showing
                    // the earlier mode's rows while the buttons show favorites.
                    if(  FaivorteDataSource.favMedia !=null){
                       adapter=new SpecialAdapter(   getActivity() , FaivorteDataSource.favMedia );
                       list.setAdapter(    adapter    );
                       // An empty favorites array swaps the empty view to the second message
                       // instead of the all-tracks one.
                       if(   FaivorteDataSource.favMedia.length  ==0 ) {
                           emptytext.setText(R.string.emptynamenote2  );
                           list.setEmptyView(emptytext);
                       }
                       
                    }
                    filterText.setHint("\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");

                     favdatasource.close();
                    
                }


            }); 
            // Downloads mode mirrors the favorites handler with typeID 3 and the static
            // downldMedia array.
            btndost.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    filterText.setText("");
                    btnalst.setImageResource(R.drawable.btn_list);
                    btndost.setImageResource(R.drawable.btn_dloadlist_pressed);
                    btnstst.setImageResource(R.drawable.btn_staredlist);
                    
                    MediaPlayerHolderValues.catID  =2;
                    MediaPlayerHolderValues.typeID =3;
                    
                    Toast.makeText(getActivity(), "\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd",    Toast.LENGTH_SHORT).show();
                    
                    downloaddatasource.open();
                    downloaddatasource.getAllDOWNLOADEDs(2);
                    
                       // A null downldMedia leaves the previous adapter in place, the same way as
                       // in favorites mode.
                       if(  DownloadedDataSource.downldMedia  !=null){
                          adapter=new SpecialAdapter(   getActivity() , DownloadedDataSource.downldMedia );
                          list.setAdapter(    adapter    );
                          
                          if(   DownloadedDataSource.downldMedia.length   ==0 ) {
                              emptytext.setText(R.string.emptynamenote2  );
                              list.setEmptyView(emptytext);
                          }
                          
                       }
                       filterText.setHint("\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                       downloaddatasource.close();
                }


            });

    }

    // **********************************************    internet connection data fetching
    private void fetch_news(){
        // Any exception is only printed, so news and newsTypes may end up partly filled, with null
        // in the slots not reached.
        try {
            // Data is returned as JSONArray.
            final String url ="http://app-feed.example/android/arefe/fetch_news.php?" + Math.random();
            JSONArray json = new JSONArray();
            // connect to the server and get the json
            json = RestJsonClient.connect(url);
            news = new String[json.length()];
            newsTypes = new Integer[json.length()];
            // Each element must itself be an array whose slot 0 becomes the description and slot 1
            // is parsed as an integer, keeping news and newsTypes index-aligned; for example
            // [["x","3"]] gives news[0]="x" and newsTypes[0]=3.
            for (int i = 0; i < json.length(); i++) {
                JSONArray o = json.getJSONArray(i);
                String newsDescription = String.valueOf(o.get(0));
                Integer newsType = Integer.valueOf(o.get(1).toString());
                news[i] = newsDescription;
                newsTypes[i] = newsType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }

     /**
      * Carries a row position from the list's filtered view to the player while a progress dialog
      * is shown.
      */
     public class MyTask extends AsyncTask<Void, Void, Boolean> {

         /**
          * Position within the filtered rows, not within the full source array.
          */
         int  pos=1;
         public MyTask(int i){
             pos=i;
         }
         
  ProgressDialog progress;
  @Override
  protected void onPostExecute(Boolean result) {
            // Runs after every doInBackground, since that always returns true, so the dialog is
            // always dismissed.
            progress.dismiss();

  }
  @Override
  protected void onPreExecute() {

             // Indeterminate and cancelable, shown on the fragment's activity before the
             // background work starts.
             progress = ProgressDialog.show(
   activity, "", "  \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd .. \ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd.. ",
   true, true
   );
     }

  /**
   * Failures anywhere in the body are swallowed, so a tap that fails simply leaves the player
   * unopened.
   */
  @Override
  protected Boolean doInBackground(Void... params) {
             
             try{
                     MediaPlayerHolderValues.catID  =2;
                     String s = null;
                     // This local ind is separate from the static field of the same name.
                     int ind=0 ;
                         // map the position in the filtered list back to the full list
                         s = adapter.getItem(( pos)).toString();
                         // indexOf returns the first match, so duplicate names resolve to the
                         // earliest one, and a missing name gives -1.
                         ind  = adapter.getIndex(  s    );

                         // Favorites and downloads are reread before the player is set up, so
                         // their static arrays reflect the stores at tap time.
                         favdatasource.open();
                         favdatasource.getAllFavorites(2);
                         favdatasource.close();
                         
                         downloaddatasource.open();
                         downloaddatasource.getAllDOWNLOADEDs(2);
                         downloaddatasource.close();
                         
                            // Receives the full-list index together with the current mode ids, so
                            // the player knows which source that index refers to.
                            MediaPlayerActivity. initCurrentTrackInfo(ind,false ,MediaPlayerHolderValues.catID , MediaPlayerHolderValues.typeID );
                            Intent intent = new Intent(getActivity(),  MediaPlayerActivity.class);
                            startActivity(intent);

             }catch(Exception e){
                 
             }

        return  true;
     }
     
     
     /**
      * True only when an active network exists and reports connected; a null network or any
      * exception gives false.
      */
     boolean isOnline() {
         boolean conected = false; 
         try{
             
             ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
             NetworkInfo netInfo = cm.getActiveNetworkInfo();
             if (netInfo != null && netInfo.isConnected()) {
                 conected =  true;
                 
             }else{
                 conected =  false;
             }
             
         }catch(Exception c){
             conected = false ;
             
        }
         return conected ;
           
     }
     
 }

    
    /**
     * Caches a row's views in the row's tag; getView fills only text and itemindex, so the other
     * fields stay null.
     */
    static class ViewHolder {

        TextView text;
        TextView suratype;
        TextView suraAyaNum;
        ImageView  imageView;
        TextView itemindex;
    
    }


    /**
     * origenaldata holds the full source and filterddata holds the rows currently shown; count,
     * items and views all come from filterddata.
     */
    private class SpecialAdapter extends BaseAdapter implements Filterable {

        private ArrayList<String> origenaldata;
        private ArrayList<String> filterddata;                              // the data that will be filtered instead of the original.
        private filter_here mFilter;   
                                                // does the filtering work.


        private LayoutInflater mInflater;
        private String[] sin_na;
        private int[] colors = new int[] { 0x33EBF1F6, 0x3389C3EB };

        public SpecialAdapter() {

        }

        public SpecialAdapter(Context context, String[] items) {

            mInflater = LayoutInflater.from(context);
            // Two separate copies are built so that filtering replaces filterddata without
            // touching origenaldata.
            filterddata = toList(items);                                            // copy the data over.
            origenaldata = toList(items);

        }
        
        
        /**
         * Copies the array in order into a new list; items must not be null, since its length is
         * read directly.
         */
        public ArrayList<String> toList(String[] items){
            
            ArrayList<String> data = new ArrayList<String>();

            for (int i = 0; i < items.length; i++) {
                data .add(items[i]);
            }
           
            return data;
        }
   /**
    * Replaces only the full list; the shown rows stay as they are until the next filter pass.
    */
   public void setOriginal(String[] items){
    origenaldata=toList(items);
   }
        
        
        
        @Override
        public int getCount() {
            return filterddata.size();
        }
  
        /**
         * Looks up the full list, so it converts a shown name back into its source index.
         */
        public int getIndex(String name ){
            return origenaldata.indexOf(name);
        }
        @Override
        public Object getItem(int position) {
            return filterddata.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the shown position, so it changes when filtering changes the rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated once and cache their views in a ViewHolder tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.mainlist2_item, null);
                holder = new ViewHolder();

                holder.text = (TextView) convertView.findViewById(R.id.headline2);
                holder.itemindex  = (TextView) convertView.findViewById(R.id.itemindex2);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String name = filterddata.get( position );
            
            holder.text.setText(name);
            
            // The number is the 1-based position among the shown rows, so a match that is tenth
            // overall but third after filtering shows 3.
            holder.itemindex.setText( ( position+1 ) +""  );
            
            // The click listener is set again on each getView call, each time replacing the
            // previous one; its position is the shown-row position that MyTask expects.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                    
                    task = new MyTask(position);
                    task.execute();
                    adapter.notifyDataSetChanged();
                    list.setAdapter(  adapter );

                }
            });

            return convertView;

        }

        
        /**
         * Created lazily and then reused, one filter per adapter.
         */
        public Filter getFilter() {

            if (mFilter == null) {
                mFilter = new filter_here();
            }
            return mFilter;
        }

        public class filter_here extends Filter {
            /**
             * Matches are case-insensitive substring tests against the full list: "AB" becomes
             * "ab" and keeps "Xab" but drops "Xa".
             */
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults Result = new FilterResults();

                // The empty case returns the full original list.
                if (constraint.length() == 0 || constraint == null) {

                    // Returns the full list object itself, so after clearing, filterddata and
                    // origenaldata are the same list until the next non-empty filter.
                    Result.values = origenaldata;
                    Result.count = origenaldata.size();
                    return Result;

                } else {

                    ArrayList<String> Filtered_Names = new ArrayList<String>();
                    String filterString = constraint.toString().toLowerCase();   
                    String filterableString;

                    // Matching runs over origenaldata, so deleting a character brings back the
                    // rows the longer text had hidden.
                    for (int i = 0; i < origenaldata.size(); i++) {

                        // Scanning origenaldata rather than filterddata means deleting a character
                        // brings back rows that the longer text hid.
                        filterableString =  origenaldata.get(i);
                        if (filterableString.toLowerCase().contains(filterString)) {
                            Filtered_Names.add(filterableString);
                        }

                    }

                    Result.values = Filtered_Names;
                    Result.count = Filtered_Names.size();

                    return Result;
                }

            }
            
            
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Zero and non-zero counts are handled alike: the result replaces filterddata and
                // the list redraws, so no match shows the empty view.
                if (results.count == 0) {
                    filterddata = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                } else {

                    filterddata = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }

            }

        }

    }

}
