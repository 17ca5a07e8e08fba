package com.brirovo.activity;

import com.brirovo.R;

/**
 * Downline outstanding report (reports menu, dealers with credit enabled): the outstanding report
 * over every downline user.
 */
public class DownlineOutActivity extends OutActivity {

    @Override
    public String screenTitle() {
        return getString(R.string.R_DOWNLINEOUTSTANDINGS);
    }
}
