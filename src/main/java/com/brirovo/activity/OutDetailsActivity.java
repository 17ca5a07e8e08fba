/*
 * Shows the outstanding details for one entry chosen from the shared FieldRegistry.details list,
 * using a position and two range values passed in the launching intent. onCreate resolves the
 * entry's id and calls loadDetails, which sends a request through OutstandingLoader with this
 * activity as the ResponseListener; the swipe-to-refresh gesture repeats the same request with the
 * same stored values. onResult dispatches on the result type. An "OUTD" result calls bindData,
 * which fills the totals panel from FieldRegistry.totals and rebuilds the expandable list from
 * FieldRegistry.groups through buildGroups and ExpandableAdapter. A "COLLECT" result shows a
 * success dialog and reloads, and any other type shows an error dialog with the response text.
 */
package com.brirovo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.AppConfig;
import app.common.ConnectivityChecker;
import app.core.data.FieldRegistry;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.listener.ResponseListener;
import app.billing.AmountEntry;
import app.api.request.OutstandingLoader;
import app.prefs.SessionStore;
import com.brirovo.R;
import com.brirovo.view.AnimatedExpandableListView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity passes itself to the loader as the ResponseListener, so every network result for
 * this screen comes back through onResult.
 */
public class OutDetailsActivity extends AppCompatActivity implements View.OnClickListener,ResponseListener {
        static final String TAG= OutDetailsActivity.class.getSimpleName ();
        private TextView totalGivenText,totalReceivedText,totalOutstandingText;
        ExpandableAdapter adapter;
        private AnimatedExpandableListView listView;
        private Toolbar toolbar;
        SwipeRefreshLayout swipeRefresh;
        /**
         * Stays empty when there are no extras or the details lookup fails, and the request is
         * then sent with an empty id.
         */
        private String detailId = "";
        /**
         * Filled from the extras under keys returned by session.getDateOne() and getDateTwo(), and
         * sent again unchanged on every reload. Bundle.getString gives null when a key is absent.
         */
        private String primaryValue="",secondaryValue="";
        private Context context;
        private SessionStore session;
        /**
         * Holds this activity. loadDetails hands it to OutstandingLoader so the response is routed
         * to onResult.
         */
        private ResponseListener responseListener;
        static {
         // Runs once when the class loads, before any instance is built, so vector drawables
         // referenced from resources can be inflated by the compat library on older platform
         // versions.
         AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

    @SuppressLint("NewApi")
    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_outdetails);
            // Kept so that the dialogs built in loadDetails and onResult have a Context to inflate
            // with.
            this.context=OutDetailsActivity.this;
            responseListener = OutDetailsActivity.this;
            session=new SessionStore(getApplicationContext());
            swipeRefresh = findViewById (R.id.swirefersh);
            swipeRefresh.setColorSchemeResources (R.color.swipe_orange,R.color.swipe_green,R.color.swipe_blue);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(getResources().getString(R.string.Outstanding_Details));
            setSupportActionBar(toolbar);
            // The back arrow goes through onBackPressed, the same path as the system back action.
            toolbar.setNavigationIcon (getResources ().getDrawable (R.drawable.abc_ic_ab_back_mtrl_am_alpha));
            toolbar.setNavigationOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                 onBackPressed ();
                }
            });

            // The totals panel stays hidden until bindData has values to put in it. loadDetails
            // hides it again at the start of each reload.
            findViewById(R.id.total).setVisibility(View.GONE);
            totalGivenText=findViewById (R.id.totalamtgiven);
            totalReceivedText=findViewById (R.id.totalamtreceived);
            totalOutstandingText=findViewById (R.id.totalamtoutstanding);

            // Defaults to the first entry of FieldRegistry.details when no extras are supplied.
            // Bundle.getInt also returns 0 when "P" is absent.
            int position = 0;
            try {
             Bundle bundle=getIntent().getExtras();
             if (bundle!=null){
              position = bundle.getInt("P");
              primaryValue = bundle.getString(session.getDateOne());
              secondaryValue = bundle.getString(session.getDateTwo());
             }
             // An out-of-range position makes get() throw. The catch below then records the error,
             // and detailId keeps its empty default.
             if(FieldRegistry.details.size()>0 && FieldRegistry.details!=null) {
              detailId = FieldRegistry.details.get(position).getDetailId();
             }
            } catch (Exception e) {
                e.printStackTrace ();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            try {
             // The first load runs straight away. The refresh listener below reuses the same three
             // fields, so a pull-to-refresh asks for exactly the same detail and range.
             loadDetails (detailId,primaryValue, secondaryValue);
             swipeRefresh.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener () {
                    @Override
                    public void onRefresh() {
                     loadDetails (detailId,primaryValue, secondaryValue);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace ();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

    @Override
    public void onClick(View v) {

    }

    /**
     * Stops the refresh spinner before any branch runs, so the spinner ends for every result type,
     * including errors. A null type makes equals throw, and the catch at the end only logs it.
     */
    @Override
    public void onResult(String type, String response) {
     try {
      swipeRefresh.setRefreshing(false);
      // A successful details response only triggers binding. The data itself is read from
      // FieldRegistry, not from the response string.
      if(type.equals("OUTD")) {
       bindData ();
      }
      else if(type.equals("COLLECT")){
       // The response text becomes the dialog message. Both button callbacks are empty, so
       // pressing either one does nothing beyond what the dialog builder does by itself.
       DialogBuilder.PopupDialogBuilder popupBuilder = new DialogBuilder.PopupDialogBuilder( this );
       popupBuilder.setHeaderColor(Color.parseColor(AppConfig.successColor));
       popupBuilder.setTitle(getString(R.string.success));
       popupBuilder.setMessage(response);
       popupBuilder.setNegativeText(getResources().getString(R.string.cancel));
       popupBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonColor));
       popupBuilder.setPositiveText(getResources().getString(R.string.ok));
       popupBuilder.setPositiveColor(Color.parseColor(AppConfig.successColor));
       popupBuilder.setAnimation(DialogAnimation.POP);
       popupBuilder.setCancelable(false);
       popupBuilder.setIcon( ContextCompat.getDrawable(context, R.drawable.ic_success) , IconVisibility.Visible );
       popupBuilder.setPositiveCallback( new DialogCallback() {
        @Override
        public void onAction() {
        }
       } );
       popupBuilder.setNegativeCallback( new DialogCallback() {
        @Override
        public void onAction() {

        }
       } );
       popupBuilder.show();
       // The reload starts right after show() and does not wait for a button press, so the list
       // refreshes behind the open success dialog.
       loadDetails (detailId,primaryValue, secondaryValue);
      }
      else if(type.equals("ERROR")){
       DialogBuilder.PopupDialogBuilder popupBuilder = new DialogBuilder.PopupDialogBuilder( context );
       popupBuilder.setHeaderColor(Color.parseColor(AppConfig.errorColor));
       popupBuilder.setTitle(context.getString(R.string.oops));
       popupBuilder.setMessage(response);
       popupBuilder.setNegativeText(context.getResources().getString(R.string.cancel));
       popupBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonColor));
       popupBuilder.setPositiveText(context.getResources().getString(R.string.ok));
       popupBuilder.setPositiveColor(Color.parseColor(AppConfig.errorColor));
       popupBuilder.setAnimation(DialogAnimation.POP);
       popupBuilder.setCancelable(false);
       popupBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
       popupBuilder.setPositiveCallback( new DialogCallback() {
        @Override
        public void onAction() {

        }
       } );
       popupBuilder.setNegativeCallback( new DialogCallback() {
        @Override
        public void onAction() {

        }
       } );
       popupBuilder.show();
      }
      else {
       DialogBuilder.PopupDialogBuilder popupBuilder = new DialogBuilder.PopupDialogBuilder( context );
       popupBuilder.setHeaderColor(Color.parseColor(AppConfig.errorColor));
       popupBuilder.setTitle(context.getString(R.string.oops));
       popupBuilder.setMessage(response);
       popupBuilder.setNegativeText(context.getResources().getString(R.string.cancel));
       popupBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonColor));
       popupBuilder.setPositiveText(context.getResources().getString(R.string.ok));
       popupBuilder.setPositiveColor(Color.parseColor(AppConfig.errorColor));
       popupBuilder.setAnimation(DialogAnimation.POP);
       popupBuilder.setCancelable(false);
       popupBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
       popupBuilder.setPositiveCallback( new DialogCallback() {
        @Override
        public void onAction() {

        }
       } );
       popupBuilder.setNegativeCallback( new DialogCallback() {
        @Override
        public void onAction() {

        }
       } );
       popupBuilder.show();
      }

     } catch (Exception e) {
      // An exception while building a dialog or binding is only logged and printed, so the screen
      // can be left without its dialog.
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
     }
    }

    /**
     * The toolbar home item closes the activity outright instead of going through onBackPressed.
     */
    @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();

            if (id==android.R.id.home){
                finish();
                return true;
            }

            return super.onOptionsItemSelected (item);
        }

        /**
         * Appends one GroupItem to the given list for each FieldRegistry.groups entry, copying its
         * string fields, and returns the same list. Each group's entries are cast to AmountEntry
         * and become ChildItems in their original order. For example, two groups holding three and
         * zero entries give a list of two groups with three and zero children. If an exception is
         * thrown partway through, the groups added so far stay in the list and it is still
         * returned.
         */
        private List<GroupItem> buildGroups(List<GroupItem> groups) {
            try {
             if(FieldRegistry.groups.size()>0 && FieldRegistry.groups!=null) {
              for (int i = 0; i < FieldRegistry.groups.size(); i++) {
               GroupItem group = new GroupItem();
               group.amtGiven=FieldRegistry.groups.get(i).getAmtGiven();
               group.amtPending=FieldRegistry.groups.get(i).getAmtPending();
               group.amtReceived=FieldRegistry.groups.get(i).getAmtReceived();
               // these values are read but not shown
               FieldRegistry.groups.get(i).getCountOne().intValue();
               FieldRegistry.groups.get(i).getCountTwo().intValue();
               FieldRegistry.groups.get(i).getCountThree().intValue();
               FieldRegistry.groups.get(i).getExtra();

               // The denomination values are copied as strings. getGroupView hides the card for
               // any value that equals the empty string.
               group.twoThousand=FieldRegistry.groups.get(i).getTwoThousand();
               group.oneThousand=FieldRegistry.groups.get(i).getOneThousand();
               group.fiveHundred=FieldRegistry.groups.get(i).getFiveHundred();
               group.twoHundred=FieldRegistry.groups.get(i).getTwoHundred();
               group.oneHundred=FieldRegistry.groups.get(i).getOneHundred();
               group.fifty=FieldRegistry.groups.get(i).getFifty();
               group.twenty=FieldRegistry.groups.get(i).getTwenty();
               group.ten=FieldRegistry.groups.get(i).getTen();
               group.five=FieldRegistry.groups.get(i).getFive();
               group.two=FieldRegistry.groups.get(i).getTwo();
               group.one=FieldRegistry.groups.get(i).getOne();

               // Copied raw here. The adapter reformats the timestamp for display, or shows it as
               // is when it cannot.
               group.timestamp=FieldRegistry.groups.get(i).getTimestamp();
               group.tranId=FieldRegistry.groups.get(i).getTranId();

               if(FieldRegistry.groups.get(i).getEntries().size()>0 && FieldRegistry.groups.get(i).getEntries()!=null) {
                for (int j = 0; j < FieldRegistry.groups.get(i).getEntries().size(); j++) {
                 ChildItem detail = new ChildItem();
                 // An entry that is not an AmountEntry throws ClassCastException, which the outer
                 // catch handles, and the loop stops there.
                 detail.amount=((AmountEntry) FieldRegistry.groups.get(i).getEntries().get(j)).getAmountReceived();
                 detail.timestamp=((AmountEntry) FieldRegistry.groups.get(i).getEntries().get(j)).getTimestamp();
                 group.children.add (detail);
                }
               }

               // The group is added only after all its children are built. A failure among the
               // children therefore drops the whole group, not just the child that failed.
               groups.add (group);
              }
             }
            } catch (Exception e) {
             FirebaseCrashlytics.getInstance().log(TAG);
             FirebaseCrashlytics.getInstance().recordException(e);
             e.printStackTrace();
            }
            return groups;
        }

        /**
         * When the device is online, this starts the spinner, hides the totals, and posts the
         * parameters to a URL made by joining the session's domain, version and path strings. The
         * reply arrives later through onResult. When the device is offline, it stops the spinner
         * and shows a no-connection dialog, and no request is sent.
         */
        private void loadDetails(String dId, String dateOne, String dateTwo) {
         try {
          if (ConnectivityChecker.Companion.isConnected (getApplicationContext())) {
           swipeRefresh.setRefreshing( true);
           findViewById(R.id.total).setVisibility(View.GONE);
           // Every key comes from a SessionStore getter. If two getters returned the same key, the
           // later put would overwrite the earlier value.
           Map<String, String> map = new HashMap<String, String>();
           map.put( session.getApi(), session.getUserApiToken() );
           map.put( session.getUserId2(), dId );
           map.put( session.getDateOne(), dateOne );
           map.put( session.getDateTwo(), dateTwo );
           map.put( session.getFormatParam(), session.getJsonFile() );
           // The result of this call reaches onResult as the "OUTD", "COLLECT", "ERROR" or another
           // type string.
           OutstandingLoader.getInstance( context).request( responseListener, session.getDomain() + session.getV5() + session.getOutstandDetails(), map );
          } else {
           // Stops the spinner here, because no response will arrive to stop it in onResult, and a
           // pull-to-refresh would otherwise keep spinning.
           swipeRefresh.setRefreshing (false);
           DialogBuilder.PopupDialogBuilder popupBuilder = new DialogBuilder.PopupDialogBuilder( context );
           popupBuilder.setHeaderColor(Color.parseColor(AppConfig.errorColor));
           popupBuilder.setTitle(context.getString(R.string.oops));
           popupBuilder.setMessage(context.getString(R.string.no_internet_connection));
           popupBuilder.setNegativeText(context.getResources().getString(R.string.cancel));
           popupBuilder.setNegativeColor(Color.parseColor(AppConfig.buttonColor));
           popupBuilder.setPositiveText(context.getResources().getString(R.string.ok));
           popupBuilder.setPositiveColor(Color.parseColor(AppConfig.errorColor));
           popupBuilder.setAnimation(DialogAnimation.POP);
           popupBuilder.setCancelable(false);
           popupBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_warning_black_24dp), IconVisibility.Visible);
           popupBuilder.setPositiveCallback( new DialogCallback() {
            @Override
            public void onAction() {

            }
           } );
           popupBuilder.setNegativeCallback( new DialogCallback() {
            @Override
            public void onAction() {

            }
           } );
           popupBuilder.show();
          }
         } catch (Exception e) {
          FirebaseCrashlytics.getInstance().log(TAG);
          FirebaseCrashlytics.getInstance().recordException(e);
          e.printStackTrace();
         }

    }

    /**
     * Rebuilds the whole list on each call. It shows the totals panel, builds groups into a new
     * list, and attaches a new adapter, so nothing from the previous load is carried over.
     */
    private void bindData() {
     try {
      findViewById(R.id.total).setVisibility(View.VISIBLE);
      totalGivenText.setText(FieldRegistry.totals.getTotalGiven());
      totalReceivedText.setText (FieldRegistry.totals.getTotalReceived());
      totalOutstandingText.setText(FieldRegistry.totals.getTotalOutstanding());
      // A fresh list is used each time, because buildGroups appends, and reusing a list would
      // duplicate groups on reload.
      ArrayList<GroupItem> items = new ArrayList<GroupItem> ();
      buildGroups (items);
      adapter = new ExpandableAdapter( OutDetailsActivity.this );
      adapter.setGroups (items);

      listView = findViewById (R.id.list_view);
      listView.setDividerHeight (0);
      listView.setAdapter (adapter);

      // Returning true marks the click as handled, so only the animated expand or collapse runs
      // and the list's default toggle does not run as well.
      listView.setOnGroupClickListener (
       new ExpandableListView.OnGroupClickListener () {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
         if (listView.isGroupExpanded (groupPosition)) {
          listView.collapseGroupWithAnimation( groupPosition);
         } else {
          listView.expandGroupWithAnimation( groupPosition);
         }
         return true;
        }
       });

      // Places the group indicator in a 50dp strip at the right edge of the screen width. For
      // example, a 1080 px wide display at density 3 gives 150 px, so the bounds run from 930 to
      // 1080.
      Display display = getWindowManager().getDefaultDisplay ();
      Point size = new Point ();
      display.getSize (size);
      int width = size.x;

      int widthPixels = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 50, getResources ().getDisplayMetrics ());

      // setIndicatorBoundsRelative only exists from API 18 onward, so older versions fall back to
      // absolute bounds with the same values.
      if (Build.VERSION.SDK_INT < 18) {
       listView.setIndicatorBounds (width - widthPixels, width);
      } else {
       listView.setIndicatorBoundsRelative (width - widthPixels, width);
      }
     } catch (Exception e) {
      FirebaseCrashlytics.getInstance().log(TAG);
      FirebaseCrashlytics.getInstance().recordException(e);
      e.printStackTrace();
     }

    }

    /**
     * Holds one group row's display strings, copied from FieldRegistry.groups by buildGroups.
     * Values are stored as given, so empty or null strings reach the adapter unchanged.
     */
    static class GroupItem {
            String amtGiven;
            String amtPending;
            String amtReceived;

            String twoThousand;
            String oneThousand;
            String fiveHundred;
            String twoHundred;
            String oneHundred;
            String fifty;
            String twenty;
            String ten;
            String five;
            String two;
            String one;
            String timestamp;
            String tranId;

            /**
             * Final and created with the item. buildGroups only adds to it, and the adapter reads
             * it for child counts and lookups.
             */
            final List<ChildItem> children = new ArrayList<ChildItem> ();
        }

        /**
         * Holds one child row: an amount received and its raw timestamp string taken from an
         * AmountEntry.
         */
        static class ChildItem {
            String amount;
            String timestamp;
        }

    /**
     * Caches the looked-up views of one inflated group row. It is stored as the row's tag, so
     * recycled rows skip the findViewById calls.
     */
    static class GroupViewHolder {

            TextView amtGivenText;
            TextView amtPendingText;
            TextView amtReceivedText;

            CardView cardTwoThousand;
            CardView cardOneThousand;
            CardView cardFiveHundred;
            CardView cardTwoHundred;
            CardView cardOneHundred;
            CardView cardFifty;
            CardView cardTwenty;
            CardView cardTen;
            CardView cardFive;
            CardView cardTwo;
            CardView cardOne;

            TextView twoThousandText;
            TextView oneThousandText;
            TextView fiveHundredText;
            TextView twoHundredText;
            TextView oneHundredText;
            TextView fiftyText;
            TextView twentyText;
            TextView tenText;
            TextView fiveText;
            TextView twoText;
            TextView oneText;

            TextView timestampText;
            TextView tranIdText;
        }

        /**
         * Caches a child row's two text views, stored as the row's tag just like the group holder.
         */
        static class ChildViewHolder {
            TextView amountText;
            TextView timestampText;
        }

    /**
     * Serves rows from the list given to setGroups. setGroups must be called before the adapter is
     * attached, because every count and lookup reads that list directly, as bindData does. Child
     * rows are requested through the animated adapter's getRealChildView and getRealChildrenCount.
     */
    class ExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter  implements View.OnClickListener {

            private LayoutInflater inflater;

            private List<GroupItem> groups;

            public ExpandableAdapter(Context context) {
                inflater = LayoutInflater.from( context);
            }

            public void setGroups(List<GroupItem> groups) {
                this.groups = groups;
            }

            @Override
            public ChildItem getChild(int groupPosition, int childPosition) {
                // Positions index straight into the lists. An out-of-range position throws instead
                // of returning null.
                return groups.get (groupPosition).children.get (childPosition);
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public View getRealChildView(int groupPosition, final int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {

                // Inflates a row only when no recycled view is offered. Otherwise it takes the
                // holder back from the view's tag, so the tag must always hold a ChildViewHolder
                // for this layout.
                ChildViewHolder holder;
                ChildItem item = getChild (groupPosition, childPosition);
                if (convertView == null) {

                    holder = new ChildViewHolder ();

                    convertView = inflater.inflate (R.layout.list_outdetails_expand_child, parent, false);


                    holder.amountText=convertView.findViewById(R.id.amtreceived);
                    holder.timestampText=convertView.findViewById(R.id.timestamp);

                    convertView.setTag (holder);
                } else {
                    holder = (ChildViewHolder) convertView.getTag ();
                }

                try {
                 holder.amountText.setText (item.amount);
                  // The literal text "null" is shown as it is. Any other value is parsed as
                  // year-month-day, a 'T', then hours, minutes and seconds, and is shown as
                  // day-month-year with a 12-hour clock and AM/PM marker. For example, hour 13 and
                  // minute 5 display as 01:05 PM. A null timestamp makes equals throw and falls to
                  // the catch.
                  if(!item.timestamp.equals("null")) {
                    Date date = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss").parse( item.timestamp );
                      SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                    holder.timestampText.setText(sdf.format(date));
                  }
                  else
                  {
                   holder.timestampText.setText (item.timestamp);
                  }
                } catch (Exception e) {
                 // A parse failure or a null timestamp leaves the raw string in place, so the row
                 // still shows something. The amount was already set before the failing step.
                 holder.timestampText.setText (item.timestamp);
                 FirebaseCrashlytics.getInstance().log(TAG);
                 FirebaseCrashlytics.getInstance().recordException(e);
                 e.printStackTrace();
                }

                return convertView;
            }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
            public int getRealChildrenCount(int groupPosition) {
                // The real child count comes from the group's list. A group with no entries has no
                // children and expands to nothing.
                return groups.get (groupPosition).children.size ();
            }

            @Override
            public GroupItem getGroup(int groupPosition) {
                return groups.get (groupPosition);
            }

            @Override
            public int getGroupCount() {
                return groups.size ();
            }

            @Override
            public long getGroupId(int groupPosition) {
                return groupPosition;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded,
                                     View convertView, ViewGroup parent) {

                // Uses the same inflate-or-reuse pattern as the child rows, with a GroupViewHolder
                // kept in the row tag.
                GroupViewHolder holder;
                GroupItem item = getGroup (groupPosition);

                if (convertView == null) {

                    holder = new GroupViewHolder ();

                    CardView cardDetails;
                    convertView = inflater.inflate (R.layout.list_outdetails_expand, parent, false);

                    cardDetails=convertView.findViewById(R.id.card_details);
                    holder.amtGivenText=convertView.findViewById(R.id.amtgiven);
                    holder.amtPendingText=convertView.findViewById(R.id.amtpending);
                    holder.amtReceivedText=convertView.findViewById(R.id.amtreceived);
                    holder.cardTwoThousand=convertView.findViewById(R.id.card_two_thousand);
                    holder.cardOneThousand=convertView.findViewById(R.id.card_one_thousand);
                    holder.cardFiveHundred=convertView.findViewById(R.id.card_five_hundred);
                    holder.cardTwoHundred=convertView.findViewById(R.id.card_two_hundred);
                    holder.cardOneHundred=convertView.findViewById(R.id.card_one_hundred);
                    holder.cardFifty=convertView.findViewById(R.id.card_fifty);
                    holder.cardTwenty=convertView.findViewById(R.id.card_twenty);
                    holder.cardTen=convertView.findViewById(R.id.card_ten);
                    holder.cardFive=convertView.findViewById(R.id.card_five);
                    holder.cardTwo=convertView.findViewById(R.id.card_two);
                    holder.cardOne=convertView.findViewById(R.id.card_one);

                    holder.twoThousandText=convertView.findViewById(R.id.two_thousand);
                    holder.oneThousandText=convertView.findViewById(R.id.one_thousand);
                    holder.fiveHundredText=convertView.findViewById(R.id.five_hundred);
                    holder.twoHundredText=convertView.findViewById(R.id.two_hundred);
                    holder.oneHundredText=convertView.findViewById(R.id.one_hundred);
                    holder.fiftyText=convertView.findViewById(R.id.fifty);
                    holder.twentyText=convertView.findViewById(R.id.twenty);
                    holder.tenText=convertView.findViewById(R.id.ten);
                    holder.fiveText=convertView.findViewById(R.id.five);
                    holder.twoText=convertView.findViewById(R.id.two);
                    holder.oneText=convertView.findViewById(R.id.one);

                    holder.tranIdText=convertView.findViewById(R.id.tranid);
                    holder.timestampText=convertView.findViewById(R.id.timestamp);

                    convertView.setTag (holder);
                } else {
                    holder  = (GroupViewHolder) convertView.getTag ();
                }

                // Each denomination card is shown only when its string is non-empty. Because views
                // are recycled, the GONE branch is needed, or a card left visible by an earlier
                // group would remain on this row. For example, if fifty is "" the fifty card is
                // hidden and its text is left as it was.
                try {
                    holder.amtGivenText.setText (item.amtGiven);
                    holder.amtPendingText.setText (item.amtPending);
                    holder.amtReceivedText.setText (item.amtReceived);
                    // A null denomination string makes equals throw. The outer catch then leaves
                    // the remaining fields holding whatever the recycled row showed before.
                    if(!item.twoThousand.equals ("")){
                        holder.twoThousandText.setText (item.twoThousand );
                        holder.cardTwoThousand.setVisibility(View.VISIBLE);
                    } else{
                     holder.cardTwoThousand.setVisibility(View.GONE);
                    }
                    if(!item.oneThousand.equals ("")){
                        holder.oneThousandText.setText (item.oneThousand);
                        holder.cardOneThousand.setVisibility(View.VISIBLE);
                    } else{
                     holder.cardOneThousand.setVisibility(View.GONE);
                    }
                    if(!item.fiveHundred.equals ("")){
                        holder.fiveHundredText.setText (item.fiveHundred);
                        holder.cardFiveHundred.setVisibility(View.VISIBLE);
                    } else{
                     holder.cardFiveHundred.setVisibility(View.GONE);
                    }
                    if(!item.twoHundred.equals ("")){
                        holder.twoHundredText.setText (item.twoHundred);
                        holder.cardTwoHundred.setVisibility(View.VISIBLE);
                    } else{
                     holder.cardTwoHundred.setVisibility(View.GONE);
                    }
                    if(!item.oneHundred.equals ("")){
                        holder.oneHundredText.setText (item.oneHundred);
                        holder.cardOneHundred.setVisibility(View.VISIBLE);
                    } else{
                     holder.cardOneHundred.setVisibility(View.GONE);
                    }
                    if(!item.fifty.equals ("")){
                        holder.fiftyText.setText (item.fifty);
                        holder.cardFifty.setVisibility(View.VISIBLE);
                    } else{
                     holder.cardFifty.setVisibility(View.GONE);
                    }
                    if(!item.twenty.equals ("")){
                        holder.twentyText.setText (item.twenty);
                        holder.cardTwenty.setVisibility(View.VISIBLE);
                    } else{
                     holder.cardTwenty.setVisibility(View.GONE);
                    }
                    if(!item.ten.equals ("")){
                        holder.tenText.setText (item.ten);
                        holder.cardTen.setVisibility(View.VISIBLE);
                    } else{
                     holder.cardTen.setVisibility(View.GONE);
                    }
                    if(!item.five.equals ("")){
                        holder.fiveText.setText (item.five);
                        holder.cardFive.setVisibility(View.VISIBLE);
                    } else{
                     holder.cardFive.setVisibility(View.GONE);
                    }
                    if(!item.two.equals ("")){
                        holder.twoText.setText (item.two);
                        holder.cardTwo.setVisibility(View.VISIBLE);
                    } else{
                     holder.cardTwo.setVisibility(View.GONE);
                    }
                    if(!item.one.equals ("")){
                        holder.oneText.setText (item.one);
                        holder.cardOne.setVisibility(View.VISIBLE);
                    } else{
                     holder.cardOne.setVisibility(View.GONE);
                    }
                    holder.tranIdText.setText (item.tranId);

                    // Kept in its own try so that a bad timestamp does not skip the amounts,
                    // denominations and transaction id already set above.
                    try {
                      if(!item.timestamp.equals("null")) {
                       Date date = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss").parse( item.timestamp );
                          SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
                       holder.timestampText.setText(sdf.format(date));
                      } else {
                       holder.timestampText.setText ( item.timestamp);
                      }
                    } catch (Exception e) {
                     holder.timestampText.setText ( item.timestamp);
                     FirebaseCrashlytics.getInstance().log(TAG);
                     FirebaseCrashlytics.getInstance().recordException(e);
                     e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace ();
                    FirebaseCrashlytics.getInstance().recordException( e );
                }
                return convertView;
            }

            @Override
            public boolean hasStableIds() {
                return true;
            }

        @Override
        public void onClick(View v) {
         try {
          int groupPosition = (int) v.getTag();

         } catch (Exception e) {
          FirebaseCrashlytics.getInstance().log(TAG);
          FirebaseCrashlytics.getInstance().recordException(e);
          e.printStackTrace();
         }
        }
    }
}
