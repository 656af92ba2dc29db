/*
 * Turns the views declared inside this pager in XML into its pages. After inflation the children
 * are collected, the offscreen limit covers all of them, and an adapter serves them by index
 * without ever removing them. Titles are looked up lazily through a provider that can be set or
 * swapped later.
 */
package com.ixdano.mapsnavigation.location.livelocation.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager whose pages are its own children from the layout, all kept alive; titles come from the
 * PageTitleProvider set with setPageTitleCallBack.
 */
public class StaticViewPager extends ViewPager {
    private final List<View> pages = new ArrayList<>();
    private PageTitleProvider titleProvider;

    public StaticViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called after inflation, because the adapter is only created in onFinishInflate and
     * getAdapter() is null before that. The notify lets listeners such as a linked TabLayout
     * re-read the titles.
     */
    public final void setPageTitleCallBack(PageTitleProvider provider) {
        this.titleProvider = provider;
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are captured in layout order, which becomes the page order, and views added
        // later are not pages.
        for (int i = 0; i < getChildCount(); i++) {
            pages.add(getChildAt(i));
        }
        // With the limit as large as the page count, pages stay attached however far the user
        // swipes.
        setOffscreenPageLimit(pages.size());
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the key, so an identity check matches
                // a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Nothing is added to the container because each page is already a child of this
                // pager.
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Gives a null title until a provider is set.
                return titleProvider == null ? null : titleProvider.getPageTitle(position);
            }
        });
    }
}
