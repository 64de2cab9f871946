// Stand-in for MagicIndicator's common navigator
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator):
// a row of the adapter's title views over its indicator. In adjust mode the titles share the
// width evenly; otherwise the row scrolls horizontally and follows the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private HorizontalScrollView mScrollView;
    private IPagerTitleView[] mTitleViews = new IPagerTitleView[0];
    private IPagerIndicator mIndicator;
    private final List<PositionData> mPositionDataList = new ArrayList<>();
    private int mCurrentIndex;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        init();
    }

    private void init() {
        removeAllViews();
        mScrollView = null;
        mTitleViews = new IPagerTitleView[0];
        mIndicator = null;
        mPositionDataList.clear();
        if (mAdapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        if (mAdjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        // The indicator is drawn under the titles.
        FrameLayout indicatorContainer = new FrameLayout(context);
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(
                mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        int count = mAdapter.getCount();
        mTitleViews = new IPagerTitleView[count];
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            if (titleView instanceof View) {
                // In adjust mode every title gets weight 1, whereas the library asks the adapter's
                // getTitleWeight for each index.
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) titleView, lp);
                mTitleViews[i] = titleView;
            }
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            indicatorContainer.addView((View) mIndicator,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        if (mCurrentIndex >= count) {
            mCurrentIndex = Math.max(count - 1, 0);
        }
        dispatchSelection(mCurrentIndex);
        if (mIndicator != null) {
            mIndicator.onPageSelected(mCurrentIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mPositionDataList.clear();
        for (IPagerTitleView titleView : mTitleViews) {
            PositionData data = new PositionData();
            if (titleView instanceof View) {
                View view = (View) titleView;
                data.mLeft = view.getLeft();
                data.mRight = view.getRight();
                // Only SimplePagerTitleView supplies content bounds in this stub, and other titles
                // use their whole view bounds, whereas the library reads content bounds from any
                // IMeasurablePagerTitleView.
                if (titleView instanceof SimplePagerTitleView) {
                    data.mContentLeft = ((SimplePagerTitleView) titleView).getContentLeft();
                    data.mContentRight = ((SimplePagerTitleView) titleView).getContentRight();
                } else {
                    data.mContentLeft = data.mLeft;
                    data.mContentRight = data.mRight;
                }
            }
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
        if (changed) {
            scrollToCurrent();
        }
    }

    /**
     * Every call passes leftToRight as true, and the row does not scroll while the page is being
     * dragged, whereas the library works out the swipe direction and can scroll the row along with
     * the swipe.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = mTitleViews.length;
        for (int i = 0; i < count; i++) {
            if (mTitleViews[i] == null) {
                continue;
            }
            if (positionOffset == 0f) {
                if (i == position) {
                    mTitleViews[i].onEnter(i, count, 1f, true);
                } else {
                    mTitleViews[i].onLeave(i, count, 1f, true);
                }
            } else if (i == position) {
                mTitleViews[i].onLeave(i, count, positionOffset, true);
            } else if (i == position + 1) {
                mTitleViews[i].onEnter(i, count, positionOffset, true);
            } else {
                mTitleViews[i].onLeave(i, count, 1f, true);
            }
        }
    }

    public void onPageSelected(int position) {
        mCurrentIndex = position;
        dispatchSelection(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        scrollToCurrent();
    }

    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Selects one title and deselects the rest; the selected title has fully entered and the others
     * have fully left. A pager's scroll that follows moves them again through onPageScrolled.
     */
    private void dispatchSelection(int position) {
        int count = mTitleViews.length;
        for (int i = 0; i < count; i++) {
            if (mTitleViews[i] == null) {
                continue;
            }
            if (i == position) {
                mTitleViews[i].onSelected(i, count);
                mTitleViews[i].onEnter(i, count, 1f, true);
            } else {
                mTitleViews[i].onDeselected(i, count);
                mTitleViews[i].onLeave(i, count, 1f, true);
            }
        }
    }

    private void scrollToCurrent() {
        if (mScrollView == null || mCurrentIndex >= mPositionDataList.size()) {
            return;
        }
        PositionData data = mPositionDataList.get(mCurrentIndex);
        mScrollView.smoothScrollTo(data.horizontalCenter() - mScrollView.getWidth() / 2, 0);
    }
}
