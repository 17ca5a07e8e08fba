/*
 * The list and its adapter share one value, expandingGroup. expandGroupWithAnimation sets it, the
 * adapter's getChildView animates every child built for that group, and a delayed runnable resets
 * it to -1 after ANIMATION_DURATION. Collapse works on the rows already on screen: it fades them
 * and collapses the group only after the fade. Expansion falls back to the plain expandGroup when
 * the adapter is not an AnimatedExpandableListAdapter, and collapse falls back to collapseGroup
 * when none of the group's children are visible.
 */
package com.brirovo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups can open and close with an animation: on expand the group's
 * children slide and fade in as they are laid out; on collapse the visible children fade out
 * before the group closes. Its adapter extends {@link AnimatedExpandableListAdapter}.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /** Length of one expand or collapse animation, in milliseconds. */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Null when the current adapter is not an AnimatedExpandableListAdapter; expansion is then
     * unanimated.
     */
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter clears the reference, so an earlier animated adapter is no longer
        // touched.
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
        } else {
            this.adapter = null;
        }
    }

    /**
     * Expands the group; its children animate in as they are shown.
     *
     * @return true if the group was expanded by this call
     */
    public boolean expandGroupWithAnimation(final int groupPos) {
        if (adapter == null) {
            return expandGroup(groupPos);
        }
        // Set before expandGroup so that the children built during that layout pick up the
        // slide-in.
        adapter.expandingGroup = groupPos;
        // The children are laid out within the animation time; after it, rows scrolled into view
        // are shown without animation.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears only if no later call has changed the group meanwhile. For example, if
                // group 2 and then group 5 are expanded within 300 ms, 5 is still set when 2's
                // timer fires.
                if (adapter != null && adapter.expandingGroup == groupPos) {
                    adapter.expandingGroup = -1;
                }
            }
        }, ANIMATION_DURATION);
        return expandGroup(groupPos);
    }

    /**
     * Fades out the group's visible children, then collapses the group.
     *
     * @return true if the group is expanded and will be collapsed
     */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        if (!isGroupExpanded(groupPos)) {
            return false;
        }
        // Ends a running expand marking so that children rebuilt during the fade do not slide in
        // again.
        if (adapter != null && adapter.expandingGroup == groupPos) {
            adapter.expandingGroup = -1;
        }
        boolean animated = false;
        // getChildAt indexes visible rows only, so the flat list position is firstVisible plus i.
        int firstVisible = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(firstVisible + i);
            // Only child rows of this group fade; its header and other groups stay as they are.
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPos) {
                Animation fadeOut = new AlphaAnimation(1f, 0f);
                fadeOut.setDuration(ANIMATION_DURATION);
                // Keeps the rows invisible after the fade until the collapse removes them;
                // getChildView clears this when a row is reused.
                fadeOut.setFillAfter(true);
                getChildAt(i).startAnimation(fadeOut);
                animated = true;
            }
        }
        // With no child of the group on screen, the group collapses at once.
        if (!animated) {
            return collapseGroup(groupPos);
        }
        // The group closes only once the fade ends; true is returned now because the collapse is
        // already scheduled.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPos);
            }
        }, ANIMATION_DURATION);
        return true;
    }

    /**
     * Adapter for an AnimatedExpandableListView. Subclasses supply the child rows through
     * getRealChildView and getRealChildrenCount; this class adds the expand animation to them.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /** Group whose children animate in as they are laid out, or -1. */
        int expandingGroup = -1;

        /**
         * Called in place of getChildView, which is final here and wraps the returned view.
         */
        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // A recycled row may still hold a collapse fade.
            view.clearAnimation();
            // While expandingGroup is -1 no group matches, so no row animates.
            if (groupPosition == expandingGroup) {
                AnimationSet slideIn = new AnimationSet(true);
                slideIn.addAnimation(new AlphaAnimation(0f, 1f));
                // Slides the row from half its height above into place while it fades from
                // transparent to opaque.
                slideIn.addAnimation(new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f));
                slideIn.setDuration(ANIMATION_DURATION);
                view.startAnimation(slideIn);
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            // getChildrenCount is final, so subclasses give counts only through
            // getRealChildrenCount.
            return getRealChildrenCount(groupPosition);
        }
    }
}
