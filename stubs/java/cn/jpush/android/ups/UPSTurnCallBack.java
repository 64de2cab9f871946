// Stand-in for the JPush UPS turn on/off callback (cn.jpush.android.ups.UPSTurnCallBack).
package cn.jpush.android.ups;

public interface UPSTurnCallBack {
    void onResult(TokenResult tokenResult);
}
