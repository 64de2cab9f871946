/*
 * Keeps a count of auth notifications for each material source in the COMMON MMKV store, so the
 * counts live in that store rather than in this view model.
 */
package com.melveto.android.ui.main.task;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import java.util.Locale;

public class TaskViewModel extends AndroidViewModel {

    private MMKVHelper.MMKVProvider mMMKV;

    public TaskViewModel(@NonNull Application application) {
        super(application);

        mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);
    }

    /**
     * The key is the prefix plus the material source, so source 2 reads "AUTH_NOTIFY_COUNT_2". A
     * source never stored reads 0.
     */
    int getAuthNotifyCount(int materialsSource) {
        return mMMKV.get(String.format(Locale.getDefault(), "%s_%d",
                "AUTH_NOTIFY_COUNT", materialsSource), 0);
    }

    /**
     * Reads the current count under the same key the getter uses, defaulting to 0, and stores
     * count + 1, so the first call for a source stores 1.
     */
    void addAuthNotifyCount(int materialsSource) {
        int count = mMMKV.get(String.format(Locale.getDefault(), "%s_%d",
                "AUTH_NOTIFY_COUNT", materialsSource), 0);
        mMMKV.put(String.format(Locale.getDefault(), "%s_%d",
                "AUTH_NOTIFY_COUNT", materialsSource), count + 1);
    }
}
