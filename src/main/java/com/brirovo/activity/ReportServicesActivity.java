/*
 * Shows a grid of tiles for the signed-in user's report, account, management and logout actions,
 * and opens the matching screen when a tile is tapped. buildMenuItems reads the role and feature
 * flags from SessionStore and returns an ordered list of Quota entries. populateGrid hands that
 * list to HomeTileAdapter and installs a tap handler that chooses a target by the tapped entry's
 * quota limit. The tap handler calls buildMenuItems again for every tap, so a grid position maps
 * to the right entry only while the session values match those used when the grid was built.
 * onCreate must create the session before populateGrid runs, because both the list and the tap
 * handler read it.
 */
package com.brirovo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brirovo.R;
import com.brirovo.ipaykyc.KYCIPayActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.adapter.HomeTileAdapter;
import app.billing.Quota;
import app.common.AppConfig;
import app.core.dialog.DialogAnimation;
import app.core.dialog.DialogBuilder;
import app.core.dialog.DialogCallback;
import app.core.dialog.IconVisibility;
import app.core.listener.DataListener;
import app.prefs.SessionStore;

import java.util.ArrayList;
import java.util.List;

public class ReportServicesActivity extends AppCompatActivity {

    /**
     * Sent as the Crashlytics log line whenever populateGrid or buildMenuItems catches an
     * exception.
     */
    public static final String TAG = ReportServicesActivity.class.getSimpleName();
    public Toolbar toolbar;
    public GridView gridView;
    public HomeTileAdapter adapter;
    /**
     * Holds this activity; the tap handler casts it to Activity to start screens, finish and set
     * transitions.
     */
    public Context context;
    /**
     * Read by buildMenuItems for the role and feature flags, and by the tap handler for KYC
     * status, GST flags and to save the logged-out state.
     */
    public SessionStore session;

    @Override
    public void onBackPressed() {
        // Back closes this screen directly, and the toolbar's navigation icon is routed here as
        // well.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_reportservices);
        context = this;
        // Must come before populateGrid; with a null session, buildMenuItems would catch the null
        // dereference on getRole and return an empty list, leaving the grid blank.
        session = new SessionStore(context);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.SERVICES));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.gridView = (GridView) findViewById(R.id.gridviewtabmore);
        // Runs last, after gridView is found, because populateGrid sets the adapter and listener
        // on it.
        populateGrid();
    }

    /**
     * Builds the menu list twice, once for the size check and once for the adapter. An empty list
     * leaves the grid with no adapter and no click listener. Exceptions thrown while setting up
     * are logged and swallowed, but the tap handler runs later, outside this try block.
     */
    public final void populateGrid() {
        try {
            // The common tiles are added for every role, so the list is empty only when
            // buildMenuItems fails before adding its first entry, for example when getRole returns
            // null.
            if (buildMenuItems().size() > 0) {
                adapter = new HomeTileAdapter(context, buildMenuItems(), "");
                this.gridView.setAdapter(adapter);
                this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                        Intent intent;

                        // Position i indexes a freshly built list, not the adapter's copy. The
                        // branch values below line up with the first Quota argument of each tile
                        // in buildMenuItems, in the range 0 to 20 and 101 to 107.
                        int quotaLimit = ReportServicesActivity.this.buildMenuItems().get(i).getQuotaLimit();
                        if (quotaLimit == 0) {
                            intent = new Intent(context, TodayReportActivity.class);
                        } else if (quotaLimit == 1) {
                            // Only the exact status "APPROVED" shows a dialog instead of opening a
                            // screen. Any other status, such as "PENDING", falls through to
                            // KYCIPayActivity.
                            if (session.getKycStatus().equals("APPROVED")) {
                                DialogBuilder.PopupDialogBuilder popupDialogBuilder = new DialogBuilder.PopupDialogBuilder(context);
                                popupDialogBuilder.setHeaderColor(Color.parseColor(AppConfig.primaryColor));
                                // Title and message both come from the status string, so an
                                // approved user sees "APPROVED" and "KYC APPROVED".
                                popupDialogBuilder.setTitle(session.getKycStatus());
                                popupDialogBuilder.setMessage("KYC " + session.getKycStatus());
                                popupDialogBuilder.setNegativeButton(ReportServicesActivity.this.getResources().getString(R.string.cancel));
                                popupDialogBuilder.setNegativeColor(Color.parseColor(AppConfig.secondaryColor));
                                popupDialogBuilder.setPositiveButton(ReportServicesActivity.this.getResources().getString(R.string.ok));
                                popupDialogBuilder.setPositiveColor(Color.parseColor(AppConfig.primaryColor));
                                popupDialogBuilder.setAnimation(DialogAnimation.POP);
                                // Not cancelable, so the dialog cannot be dismissed by tapping
                                // outside it or by back.
                                popupDialogBuilder.setCancelable(false);
                                popupDialogBuilder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_success), IconVisibility.Visible);
                                // Neither button does anything further here; no screen is opened
                                // from this dialog.
                                popupDialogBuilder.setPositiveCallback(new DialogCallback() {
                                    @Override
                                    public void onCallback() {
                                    }
                                });
                                popupDialogBuilder.setNegativeCallback(new DialogCallback() {
                                    @Override
                                    public void onCallback() {
                                    }
                                });
                                popupDialogBuilder.show();
                                // Returns before the shared start call at the end of the handler,
                                // so no activity is launched for an approved user.
                                return;
                            }
                            intent = new Intent(context, KYCIPayActivity.class);
                        } else if (quotaLimit == 2) {
                            intent = new Intent(context, HistoryActivity.class);
                        } else if (quotaLimit == 3) {
                            intent = new Intent(context, DMRHistoryActivity.class);
                        } else if (quotaLimit == 6) {
                            intent = new Intent(context, PaymentRequestActivity.class);
                        } else if (quotaLimit == 7) {
                            intent = new Intent(context, AccountFillsActivity.class);
                        } else if (quotaLimit == 8) {
                            intent = new Intent(context, DMRAccountFillsActivity.class);
                        } else if (quotaLimit == 9) {
                            intent = new Intent(context, FundTransferActivity.class);
                        } else if (quotaLimit == 10) {
                            intent = new Intent(context, DMRFundTransferActivity.class);
                        } else if (quotaLimit == 11) {
                            intent = new Intent(context, FundReceivedActivity.class);
                        } else if (quotaLimit == 12) {
                            intent = new Intent(context, DMRFundReceivedActivity.class);
                        } else if (quotaLimit == 101) {
                            intent = new Intent(context, CreateUsersActivity.class);
                        } else if (quotaLimit == 102) {
                            intent = new Intent(context, CreditAndDebitActivity.class);
                        } else if (quotaLimit == 103) {
                            intent = new Intent(context, UserListActivity.class);
                            // Codes 103, 104 and 105 all open UserListActivity; the extra under
                            // AppConfig.userTypeKey selects the user type, for example 104 passes
                            // "Dealer". These three start their activity here with the
                            // abc_anim_android_rl enter animation and return, instead of using the
                            // shared slide_right path.
                            intent.putExtra(AppConfig.userTypeKey, "MDealer");
                            startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            return;
                        } else if (quotaLimit == 104) {
                            intent = new Intent(context, UserListActivity.class);
                            intent.putExtra(AppConfig.userTypeKey, "Dealer");
                            startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            return;
                        } else if (quotaLimit == 105) {
                            intent = new Intent(context, UserListActivity.class);
                            intent.putExtra(AppConfig.userTypeKey, "Vendor");
                            startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                            return;
                        } else if (quotaLimit == 106) {
                            intent = new Intent(context, UserPaymentRequestActivity.class);
                        } else if (quotaLimit == 107) {
                            intent = new Intent(context, DownActivity.class);
                        } else if (quotaLimit == 4) {
                            intent = new Intent(context, CommActivity.class);
                        } else if (quotaLimit == 5) {
                            intent = new Intent(context, BankDetailsActivity.class);
                        } else if (quotaLimit == 13) {
                            intent = new Intent(context, NotificationsActivity.class);
                        } else {
                            // Every branch that only assigns intent falls through to the shared
                            // start call at the end of the handler, which uses slide_right as the
                            // enter animation.
                            if (quotaLimit == 14) {
                                // Both GST flags must equal "true" to open ProfileActivity;
                                // checkGst "true" with forceGst "false", or a flag of any other
                                // value, opens MainProfileActivity instead.
                                if (session.getCheckGst().equals("true") && session.getForceGst().equals("true")) {
                                    ReportServicesActivity reportServicesActivity = ReportServicesActivity.this;
                                    reportServicesActivity.startActivity(new Intent(reportServicesActivity.context, ProfileActivity.class));
                                } else {
                                    ReportServicesActivity reportServicesActivity2 = ReportServicesActivity.this;
                                    reportServicesActivity2.startActivity(new Intent(reportServicesActivity2.context, MainProfileActivity.class));
                                }
                                ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                return;
                            } else if (quotaLimit == 15) {
                                intent = new Intent(context, ChangePasswordActivity.class);
                            } else if (quotaLimit == 16) {
                                intent = new Intent(context, DthTollfreeActivity.class);
                            } else if (quotaLimit == 17) {
                                intent = new Intent(context, FeedbackActivity.class);
                            } else if (quotaLimit == 18) {
                                intent = new Intent(context, AboutUsActivity.class);
                            } else if (quotaLimit == 19) {
                                intent = new Intent(context, ContactUsActivity.class);
                            } else if (quotaLimit == 20) {
                                // When no listener is registered in AppConfig, the logout tap is
                                // ignored entirely: the stored login is left unchanged and the
                                // screen stays open.
                                DataListener dataListener = AppConfig.dataListener;
                                if (dataListener != null) {
                                    // Logout: notify the listener, reset the stored login and close this screen
                                    dataListener.onData(null, null, "log", "");
                                    session.saveLogin(AppConfig.logoutState, AppConfig.logoutValue, AppConfig.logoutValue);
                                    ((Activity) context).finish();
                                    ((Activity) context).overridePendingTransition(R.anim.abc_anim_android_rl, R.anim.abc_anim);
                                    return;
                                } else {
                                    return;
                                }
                            } else {
                                // A code with no branch is ignored, so a tile with an unmatched
                                // number does nothing when tapped.
                                return;
                            }
                        }
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right, R.anim.abc_anim);
                    }
                });
            }
        } catch (Exception e1) {
            // Logged and recorded to Crashlytics only; the activity stays open with whatever grid
            // state existed before the failure.
            e1.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e1);
        }

    }

    /**
     * Role tiles come first, then the tiles shared by all roles; grid order is list order, not
     * numeric code order. Roles are matched by exact strings: SDealer may get user lists 103 to
     * 105, MDealer 104 and 105, Dealer only 105. Any other role gets only the shared tiles. Every
     * flag must equal the string "true" to add its tile.
     */
    public List<Quota> buildMenuItems() {
        List<Quota> tempMenuList = new ArrayList<>();
        try {
            // The three role checks compare against distinct strings, so at most one role block
            // adds tiles.
            if (session.getRole().equals("SDealer")) {
                tempMenuList.add(new Quota(101, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS) + "\n", "101"));
                if (session.getAdd().equals("true")) {
                    // The reverse flag only changes the label, CR_DR versus CR; both variants use
                    // code 102 and open the same credit and debit screen.
                    if (session.getReverseFlag().equals("true")) {
                        tempMenuList.add(new Quota(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "102"));
                    } else {
                        tempMenuList.add(new Quota(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "102"));
                    }
                }
                // Each list tile is shown only if the session allows that user type, so an SDealer
                // can see zero to three list tiles.
                if (session.getAllowMDealer().equals("true")) {
                    tempMenuList.add(new Quota(103, R.drawable.team, getResources().getString(R.string.MDEALER_LIST), "103"));
                }
                if (session.getAllowDealer().equals("true")) {
                    tempMenuList.add(new Quota(104, R.drawable.team, getResources().getString(R.string.DEALER_LIST), "104"));
                }
                if (session.getAllowVendor().equals("true")) {
                    tempMenuList.add(new Quota(105, R.drawable.team, getResources().getString(R.string.VENDOR_LIST), "105"));
                }
                if (session.getRequestFlag().equals("true")) {
                    tempMenuList.add(new Quota(106, R.drawable.user_payment_request, getResources().getString(R.string.O_USER_PAYMENT_REQUEST), "106"));
                }
                tempMenuList.add(new Quota(107, R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY), "107"));
            }
            if (session.getRole().equals("MDealer")) {
                tempMenuList.add(new Quota(101, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS) + "\n", "101"));
                if (session.getAdd().equals("true")) {
                    if (session.getReverseFlag().equals("true")) {
                        tempMenuList.add(new Quota(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "102"));
                    } else {
                        tempMenuList.add(new Quota(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "102"));
                    }
                }

                if (session.getAllowDealer().equals("true")) {
                    tempMenuList.add(new Quota(104, R.drawable.team, getResources().getString(R.string.DEALER_LIST), "104"));
                }
                if (session.getAllowVendor().equals("true")) {
                    tempMenuList.add(new Quota(105, R.drawable.team, getResources().getString(R.string.VENDOR_LIST), "105"));
                }
                if (session.getRequestFlag().equals("true")) {
                    tempMenuList.add(new Quota(106, R.drawable.user_payment_request, getResources().getString(R.string.O_USER_PAYMENT_REQUEST), "106"));
                }
                tempMenuList.add(new Quota(107, R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY), "107"));
            }
            if (session.getRole().equals("Dealer")) {
                tempMenuList.add(new Quota(101, R.drawable.ic_adduser_new, getResources().getString(R.string.ADD_USERS) + "\n", "101"));
                if (session.getAdd().equals("true")) {
                    if (session.getReverseFlag().equals("true")) {
                        tempMenuList.add(new Quota(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR_DR), "102"));
                    } else {
                        tempMenuList.add(new Quota(102, R.drawable.ic_credit_debit_new, getResources().getString(R.string.CR), "102"));
                    }
                }
                if (session.getAllowVendor().equals("true")) {
                    tempMenuList.add(new Quota(105, R.drawable.team, getResources().getString(R.string.VENDOR_LIST), "105"));
                }
                if (session.getRequestFlag().equals("true")) {
                    tempMenuList.add(new Quota(106, R.drawable.user_payment_request, getResources().getString(R.string.O_USER_PAYMENT_REQUEST), "106"));
                }
                tempMenuList.add(new Quota(107, R.drawable.trans_downline, getResources().getString(R.string.R_DOWNLINE_HISTORY), "107"));
            }
            // From here on, tiles are added for every role, including roles with no block above.
            tempMenuList.add(new Quota(0, R.drawable.ic_clock, getResources().getString(R.string.title_nav_account) + "\n", "0"));
            if (session.getKycEnable().equals("true")) {
                tempMenuList.add(new Quota(1, R.drawable.ic_identification_documents, getResources().getString(R.string.title_nav_kyc) + "\n", "1"));
            }
            tempMenuList.add(new Quota(2, R.drawable.ic_event_note, getResources().getString(R.string.title_nav_reports) + "\n", "2"));
            // The separate DMR balance flag controls four tiles, 3, 10, 12 and 8, each placed
            // right after its non-DMR counterpart: 2, 9, 11 and 7.
            if (session.getSeparateDmrBalance().equals("true")) {
                tempMenuList.add(new Quota(3, R.drawable.ic_money_four, getResources().getString(R.string.title_nav_dmr_history) + "\n", "3"));
            }
            if (session.getPayFlag().equals("true")) {
                tempMenuList.add(new Quota(6, R.drawable.ic_payment_request, getResources().getString(R.string.PAYMENT_REQUEST) + "\n", "6"));
            }
            tempMenuList.add(new Quota(9, R.drawable.ic_phone_menu, getResources().getString(R.string.title_nav_fund_transfer) + "\n", "9"));
            if (session.getSeparateDmrBalance().equals("true")) {
                tempMenuList.add(new Quota(10, R.drawable.ic_phone_menu, getResources().getString(R.string.title_nav_dmr_fund_transfer) + "\n", "10"));
            }
            tempMenuList.add(new Quota(11, R.drawable.ic_credit_debit_new, getResources().getString(R.string.title_nav_fund_recv) + "\n", "11"));
            if (session.getSeparateDmrBalance().equals("true")) {
                tempMenuList.add(new Quota(12, R.drawable.ic_credit_debit_new, getResources().getString(R.string.title_nav_dmr_fund_recv) + "\n", "12"));
            }
            // Account fills (7 and 8) are added after fund received (11 and 12) even though their
            // codes are lower, so they appear later in the grid.
            tempMenuList.add(new Quota(7, R.drawable.trans_account_fill, getResources().getString(R.string.title_nav_account_fills) + "\n", "7"));
            if (session.getSeparateDmrBalance().equals("true")) {
                tempMenuList.add(new Quota(8, R.drawable.trans_account_fill_dmr, getResources().getString(R.string.title_nav_dmr_account_fills) + "\n", "8"));
            }
            tempMenuList.add(new Quota(4, R.drawable.ic_insert_chart, getResources().getString(R.string.title_nav_comm) + "\n", "4"));
            tempMenuList.add(new Quota(5, R.drawable.ic_banksvg, getResources().getString(R.string.title_nav_bank) + "\n", "5"));
            tempMenuList.add(new Quota(13, R.drawable.ic_menu_notifications, getResources().getString(R.string.title_nav_notification) + "\n", "13"));
            tempMenuList.add(new Quota(14, R.drawable.ic_teacher, getResources().getString(R.string.title_nav_edit_profile) + "\n", "14"));
            tempMenuList.add(new Quota(15, R.drawable.ic_menu_password_red, getResources().getString(R.string.title_nav_change_password) + "\n", "15"));
            tempMenuList.add(new Quota(16, R.drawable.ic_customer_care, getResources().getString(R.string.title_nav_dth_tollfree) + "\n", "16"));
            tempMenuList.add(new Quota(17, R.drawable.ic_menu_feedback, getResources().getString(R.string.title_nav_share_feedback) + "\n", "17"));
            tempMenuList.add(new Quota(18, R.drawable.ic_menu_aboutus, getResources().getString(R.string.title_nav_about_us) + "\n", "18"));
            tempMenuList.add(new Quota(19, R.drawable.ic_menu_contactus, getResources().getString(R.string.title_nav_contact_us) + "\n", "19"));
            // Logout is always the last tile when building completes without an exception.
            tempMenuList.add(new Quota(20, R.drawable.ic_logout, getResources().getString(R.string.title_nav_logout) + "\n", "20"));
        } catch (Exception e) {
            // The partial list built before the failure is still returned. For example, if
            // getKycEnable returns null, the list holds only the role tiles and tile 0.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return tempMenuList;
    }
}
