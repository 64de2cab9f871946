/*
 * Obtains the device OAID through MdidSdkHelper and forwards results to an AppIdsUpdater.
 * getDeviceIds starts the SDK with this object as listener and passes the init return code to
 * onIdsInvalid. The SDK's later OnSupport callback delivers the id through OnIdsValid.
 */
package com.melveto.android.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.melveto.android.log.Logger;

public class OAIdHelper implements IIdentifierListener {

    private static final String TAG = "OAIdHelper";

    /**
     * Optional receiver; each callback checks it for null first.
     */
    private AppIdsUpdater appIdsUpdater = null;

    public OAIdHelper(AppIdsUpdater updater) {
        appIdsUpdater = updater;
    }

    public interface AppIdsUpdater {
        void OnIdsValid(String oaid);

        void onIdsInvalid(int code);
    }

    public void getDeviceIds(Context cxt) {
        long time = System.currentTimeMillis();

        int errCode = callFromReflect(cxt);
        time = System.currentTimeMillis();
        Logger.d(TAG, "code: " + errCode);
        if (appIdsUpdater != null) {
            appIdsUpdater.onIdsInvalid(errCode);
        }
    }

    private int callFromReflect(Context cxt) {
        // The SDK reports the id asynchronously through OnSupport on this listener; the return
        // value is the status code logged by getDeviceIds.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean support, IdSupplier _supplier) {
        if (_supplier == null) {
            return;
        }

        String OAID = _supplier.getOAID();

        if (appIdsUpdater != null) {
            appIdsUpdater.OnIdsValid(OAID);
        }
    }
}
