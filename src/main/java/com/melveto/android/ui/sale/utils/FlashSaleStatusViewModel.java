/*
 * Refreshes flash-sale session statuses once per second against the server clock and publishes the
 * list when a status changes. The list handed to setSeckillNodeList is checked on every tick. Each
 * SeckillNode's status is changed in place, and the same list instance is pushed through the
 * LiveData. The status codes are 1, 2, 3 and 4, which the session view holder shows as finished,
 * ongoing, about to start and not started. getLastOngoingIndex turns each published list into the
 * index of the last ongoing session. onCleared stops the timer.
 */
package com.melveto.android.ui.sale.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.melveto.android.api.model.SeckillNode;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.ServerTimer;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds the working list shared by the timer and its observers, so callers must not expect a copy.
 */
public class FlashSaleStatusViewModel extends ViewModel {

    private MutableLiveData<List<SeckillNode>> mSeckillNodeListLiveData = new MutableLiveData<>();
    private List<SeckillNode> mSeckillNodeList = new ArrayList<>();
    private Disposable mDisposable;

    public FlashSaleStatusViewModel() {
        // On each tick the map step returns true only if the loop changed at least one status, and
        // only then does the subscriber push the list.
        mDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxUtils.observableIOToMain())
                .map(aLong -> {
                    if (mSeckillNodeList == null || mSeckillNodeList.isEmpty()) {
                        return false;
                    }

                    int maxOngoingIndex = -1;
                    boolean changed = false;
                    ServerTimer serverTimer = ServerTimer.getInstance();
                    for (int i = 0; i < mSeckillNodeList.size(); i++) {
                        SeckillNode seckillNode = mSeckillNodeList.get(i);
                        if (seckillNode == null) {
                            continue;
                        }

                        // A server time exactly equal to a node's begin or end time matches none
                        // of the strict comparisons and yields 0, which the view holder's default
                        // branch shows as ongoing.
                        int status;
                        if (serverTimer.getServerTime() > seckillNode.getBeginPartTime() && serverTimer.getServerTime() < seckillNode.getEndPartTime()) {
                            status = 2;
                            maxOngoingIndex = Math.max(i, maxOngoingIndex);
                        } else if (serverTimer.getServerTime() > seckillNode.getEndPartTime()) {
                            status = 1;
                        } else if (serverTimer.getServerTime() < seckillNode.getBeginPartTime()) {
                            status = 4;
                        } else {
                            status = 0;
                        }

                        // A node already marked 3 keeps that mark only while its own times say it
                        // has not started yet.
                        if ((seckillNode.getStatus() != 3 || status != 4) && status != seckillNode.getStatus()) {
                            seckillNode.setStatus(status);
                            changed = true;
                        }
                    }

                    // Marks the node right after the last ongoing one as 3. For example, with four
                    // nodes and the clock inside node 1, the nodes become 1, 2, 3, 4. On the next
                    // tick node 2 computes 4 but keeps 3 because of the check above. This mark
                    // alone does not set changed.
                    if (maxOngoingIndex != -1 && maxOngoingIndex + 1 < mSeckillNodeList.size()) {
                        // 即将开始
                        mSeckillNodeList.get(maxOngoingIndex + 1).setStatus(3);
                    }

                    return changed;
                })
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        mSeckillNodeListLiveData.setValue(mSeckillNodeList);
                    }
                });
    }

    /**
     * Appends rather than replaces, so calling this twice keeps both batches. Nothing is published
     * until a later tick finds a status change.
     */
    public void setSeckillNodeList(List<SeckillNode> seckillNodeList) {
        mSeckillNodeList.addAll(seckillNodeList);
    }

    public LiveData<List<SeckillNode>> getSeckillNodeListLiveData() {
        return mSeckillNodeListLiveData;
    }

    /**
     * Each call builds a new mapped LiveData. It emits -1 when no node in the published list has
     * status 2.
     */
    public LiveData<Integer> getLastOngoingIndex() {
        return Transformations.map(mSeckillNodeListLiveData, seckillNodeList -> {
            int maxOngoingIndex = -1;
            for (int i = 0; i < seckillNodeList.size(); i++) {
                SeckillNode seckillNode = seckillNodeList.get(i);
                if (seckillNode.getStatus() == 2) {
                    maxOngoingIndex = Math.max(i, maxOngoingIndex);
                }
            }

            return maxOngoingIndex;
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mSeckillNodeList != null) {
            mSeckillNodeList.clear();
        }
    }
}
