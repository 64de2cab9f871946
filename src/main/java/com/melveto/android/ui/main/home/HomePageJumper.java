/*
 * Holds one process-wide LiveData carrying a request to switch the home screen to a page, with a
 * countdown value. Callers post through jumperTo and observers read getDestination. clear resets
 * the value to null, so observers must accept null.
 */
package com.melveto.android.ui.main.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class HomePageJumper {
    private MutableLiveData<JumpInfo> mJumpInfoLiveData = new MutableLiveData();

    /**
     * The holder class is initialized on the first getInstance call, giving a lazily created
     * instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final HomePageJumper INSTANCE = new HomePageJumper();
    }

    public static HomePageJumper getInstance(){
        return HomePageJumper.SingletonHolder.INSTANCE;
    }

    private HomePageJumper(){

    }

    /**
     * setValue must run on the main thread; each call replaces any request not yet consumed.
     */
    public void jumperTo(int pageId, int countDownSeconds){
        mJumpInfoLiveData.setValue(new JumpInfo(pageId, countDownSeconds));
    }

    public LiveData<JumpInfo> getDestination(){
        return mJumpInfoLiveData;
    }

    public void clear(){
        mJumpInfoLiveData.setValue(null);
    }

    public static class JumpInfo{
        private int pageId;
        private int countDownSeconds;

        public JumpInfo(int pageId, int countDownSeconds) {
            this.pageId = pageId;
            this.countDownSeconds = countDownSeconds;
        }

        public int getPageId() {
            return pageId;
        }

        public int getCountDownSeconds() {
            return countDownSeconds;
        }

        public void setCountDownSeconds(int countDownSeconds) {
            this.countDownSeconds = countDownSeconds;
        }
    }
}
