// Stand-in for the JPush UPS turn on/off result (cn.jpush.android.ups.TokenResult).
package cn.jpush.android.ups;

/**
 * Keeps the token, action type and return code, which only toString reads back.
 */
public class TokenResult {
    private final String token;
    private final int actionType;
    private final int returnCode;

    public TokenResult(String token, int actionType, int returnCode) {
        this.token = token;
        this.actionType = actionType;
        this.returnCode = returnCode;
    }

    @Override
    public String toString() {
        return "TokenResult{token='" + token + "', actionType=" + actionType + ", returnCode=" + returnCode + "}";
    }
}
