/*
 * Holds the selected main-screen tab as one shared LiveData, keyed by the INDEX_ constants. The
 * setters publish only a change of index, so a duplicate value never reaches observers.
 */
package com.melveto.android.ui.main;

import androidx.lifecycle.LiveData;

public class MainPageIndex extends LiveData<Integer> {

    public static final int INDEX_HOME = 0;
    public static final int INDEX_COIN_MARKET = 1;
    public static final int INDEX_PRIVILEGE = 2;
    public static final int INDEX_MEMBER = 3;
    public static final int INDEX_USER = 4;

    /**
     * This starts at INDEX_HOME, so setting INDEX_HOME before any other index emits nothing.
     * postValue updates it at once, before the posted value is delivered.
     */
    private int mCurrentIndex = INDEX_HOME;

    private MainPageIndex() {
    }

    private static class SingletonHolder {
        private static MainPageIndex mInstance = new MainPageIndex();
    }

    public static MainPageIndex getInstance() {
        return SingletonHolder.mInstance;
    }

    @Override
    public void setValue(Integer value) {
        if (mCurrentIndex != value) {
            super.setValue(value);
            mCurrentIndex = value;
        }
    }

    @Override
    public void postValue(Integer value) {
        if (mCurrentIndex != value) {
            super.postValue(value);
            mCurrentIndex = value;
        }
    }
}
