/*
 * Collects header, footer and content views and a PullListener, wrapping each view in its frame
 * layout as soon as it is set, then assembles a PullableLinearLayout in build. Setters return the
 * builder for chaining, and a later call to the same setter replaces the earlier frame. build
 * fills in bundled header and footer layouts when none were set; the content has no default.
 */
package org.talsatra.pullable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PullableViewBuilder {

    private Context context;

    private HeaderFrameLayout headerFrameLayout;

    private FooterFrameLayout footerFrameLayout;

    private ContentFrameLayout contentFrameLayout;

    private PullListener pullListener;

    public static PullableViewBuilder from(Context context) {
        return new PullableViewBuilder(context);
    }

    private PullableViewBuilder(Context context) {
        this.context = context;
    }

    public PullableViewBuilder setHeaderView(int headerViewId) {
        // Inflated with a null root, as in every id-based setter here, so size attributes on the
        // layout's root are not applied by the inflater.
        return setHeaderView(LayoutInflater.from(context).inflate(headerViewId, null));
    }

    public PullableViewBuilder setHeaderView(View headerView) {
        this.headerFrameLayout = new HeaderFrameLayout(context, headerView);
        return this;
    }

    public PullableViewBuilder setHeaderView(int headerViewId, PullStatusListener headerViewStatusChangeListener) {
        return setHeaderView(LayoutInflater.from(context).inflate(headerViewId, null), headerViewStatusChangeListener);
    }

    public PullableViewBuilder setHeaderView(View headerView, PullStatusListener headerViewOnStatusChangeListener) {
        this.headerFrameLayout = new HeaderFrameLayout(context, headerView, headerViewOnStatusChangeListener);
        return this;
    }

    /**
     * Returns null until a footer has been set or build has supplied the default.
     */
    public FooterFrameLayout getFooterFrameLayout() {
        return footerFrameLayout;
    }

    public PullableViewBuilder setFooterView(int footerViewId) {
        return setFooterView(LayoutInflater.from(context).inflate(footerViewId, null));
    }

    public PullableViewBuilder setFooterView(View footerView) {
        this.footerFrameLayout = new FooterFrameLayout(context, footerView);
        return this;
    }

    public PullableViewBuilder setFooterView(int footerViewId, PullStatusListener footerViewPullingStatusListener) {
        return setFooterView(LayoutInflater.from(context).inflate(footerViewId, null), footerViewPullingStatusListener);
    }

    public PullableViewBuilder setFooterView(View footerView, PullStatusListener footerViewPullingStatusListener) {
        this.footerFrameLayout = new FooterFrameLayout(context, footerView, footerViewPullingStatusListener);
        return this;
    }

    public PullableViewBuilder setContentView(int contentViewId) {
        setContentView(LayoutInflater.from(context).inflate(contentViewId, null));
        return this;
    }

    public PullableViewBuilder setContentView(View contentView) {
        this.contentFrameLayout = new ContentFrameLayout(context, contentView);
        return this;
    }

    /**
     * The second id is passed unchanged to ContentFrameLayout.
     */
    public PullableViewBuilder setContentView(int contentViewId, int scrollableViewId) {
        setContentView(LayoutInflater.from(context).inflate(contentViewId, null), scrollableViewId);
        return this;
    }

    public PullableViewBuilder setContentView(View contentView, int scrollableViewId) {
        this.contentFrameLayout = new ContentFrameLayout(context, contentView, scrollableViewId);
        return this;
    }

    public PullableViewBuilder setPullListener(PullListener pullListener) {
        this.pullListener = pullListener;
        return this;
    }

    /**
     * The id keys the stored refresh and load times, so two views built with the same id share
     * them. The listener is read now; setting another on this builder afterwards does not reach
     * the returned view.
     */
    public ViewGroup build(String id) {
        if (headerFrameLayout == null) {
            setHeaderView(R.layout.pullable_header);
        }
        if (footerFrameLayout == null) {
            setFooterView(R.layout.pullable_footer);
        }
        PullableLinearLayout pullableLinearLayout = new PullableLinearLayout(id, context, headerFrameLayout, contentFrameLayout, footerFrameLayout);
        pullableLinearLayout.setPullListener(pullListener);
        return pullableLinearLayout;
    }

}
