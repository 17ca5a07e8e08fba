package lib.headers;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * A list adapter with section headers for a StickyListHeadersListView (getHeaderView,
 * getHeaderId).
 */
public interface HeaderListAdapter extends StickyListHeadersAdapter {
}
