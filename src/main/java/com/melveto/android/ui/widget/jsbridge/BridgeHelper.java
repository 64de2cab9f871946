/*
 * Sends all outgoing JSON through queueMessage, which buffers it until the first onPageFinished
 * and afterwards evaluates a _handleMessageFromNative call through loadUrl. Incoming traffic
 * arrives only as URLs, so the owner must forward WebView URL loads to shouldOverrideUrlLoading
 * and page completion to onPageFinished. Pending Java callbacks wait in a map keyed by callbackId
 * until a reply with the same responseId comes back. The instance lock guards that map, the id
 * counter and the startup buffer, and every WebView call is moved to the main thread.
 */
package com.melveto.android.ui.widget.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.melveto.android.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JS 与 Java 之间的消息桥。
 * <p>
 * 页面加载完后注入 {@link #BRIDGE_JS}，它在页面里定义 window.WebViewJavascriptBridge
 * （init、send、registerHandler、callHandler），并派发 WebViewJavascriptBridgeReady 事件。
 * <ul>
 * <li>JS -> Java：JS 把消息放进队列，让隐藏的 iframe 打开 yy://__QUEUE_MESSAGE__/；Java 拦截后执行
 * WebViewJavascriptBridge._fetchQueue()，JS 再打开 yy://return/_fetchQueue/&lt;encodeURIComponent(消息数组 JSON)&gt;，
 * Java 拦截后逐条处理：带 responseId 的是 JS 对 Java 消息的回应，其余按 handlerName 交给注册的处理器
 * （没有 handlerName 的交给默认处理器），处理器的回应以 responseId = callbackId 发回 JS。</li>
 * <li>Java -> JS：消息 JSON 作为字符串交给 WebViewJavascriptBridge._handleMessageFromNative；
 * 第一次 onPageFinished 之前的消息先缓存，页面加载完再发。</li>
 * </ul>
 * 消息字段：handlerName、data、callbackId、responseId、responseData。
 */
public class BridgeHelper implements WebViewJavascriptBridge {

    private static final String TAG = "BridgeHelper";

    /**
     * These must match the literals inside BRIDGE_JS exactly, because shouldOverrideUrlLoading
     * only compares prefixes.
     */
    private static final String SCHEME = "yy://";
    private static final String RETURN_DATA = SCHEME + "return/";
    private static final String QUEUE_HAS_MESSAGE = SCHEME + "__QUEUE_MESSAGE__/";
    private static final String FETCH_QUEUE = "_fetchQueue";
    private static final String JS_FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";
    /**
     * The %s receives a quoted JS string literal rather than raw JSON, and the JS side calls
     * JSON.parse on it.
     */
    private static final String JS_HANDLE_MESSAGE_FROM_NATIVE = "javascript:WebViewJavascriptBridge._handleMessageFromNative(%s);";

    private static final String KEY_HANDLER_NAME = "handlerName";
    private static final String KEY_DATA = "data";
    private static final String KEY_CALLBACK_ID = "callbackId";
    private static final String KEY_RESPONSE_ID = "responseId";
    private static final String KEY_RESPONSE_DATA = "responseData";

    /**
     * 注入页面的 JS。通过 "javascript:" 地址执行，地址里的换行会被去掉、% 会被解码，
     * 所以这里没有注释、每句以分号结束、不含 %。
     */
    static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var sendMessageQueue=[];var receiveMessageQueue=[];var messageHandlers={};var responseCallbacks={};var uniqueId=1;"
            + "function createIframe(){var iframe=document.createElement('iframe');iframe.style.display='none';"
            + "document.documentElement.appendChild(iframe);return iframe;}"
            + "var messagingIframe=createIframe();var bizMessagingIframe=createIframe();"
            + "function doSend(message,responseCallback){if(responseCallback){var callbackId='cb_'+(uniqueId++)+'_'+new Date().getTime();"
            + "responseCallbacks[callbackId]=responseCallback;message.callbackId=callbackId;}"
            + "sendMessageQueue.push(message);messagingIframe.src='yy://__QUEUE_MESSAGE__/';}"
            + "function init(messageHandler){if(WebViewJavascriptBridge._messageHandler){throw new Error('WebViewJavascriptBridge.init called twice');}"
            + "WebViewJavascriptBridge._messageHandler=messageHandler;var received=receiveMessageQueue;receiveMessageQueue=null;"
            + "for(var i=0;i<received.length;i++){dispatchMessageFromNative(received[i]);}}"
            + "function send(data,responseCallback){doSend({data:data},responseCallback);}"
            + "function registerHandler(handlerName,handler){messageHandlers[handlerName]=handler;}"
            + "function callHandler(handlerName,data,responseCallback){doSend({handlerName:handlerName,data:data},responseCallback);}"
            + "function fetchQueue(){var messageQueueString=JSON.stringify(sendMessageQueue);sendMessageQueue=[];"
            + "bizMessagingIframe.src='yy://return/_fetchQueue/'+encodeURIComponent(messageQueueString);}"
            + "function dispatchMessageFromNative(messageJSON){setTimeout(function(){var message=JSON.parse(messageJSON);var responseCallback;"
            + "if(message.responseId){responseCallback=responseCallbacks[message.responseId];if(!responseCallback){return;}"
            + "responseCallback(message.responseData);delete responseCallbacks[message.responseId];return;}"
            + "if(message.callbackId){var callbackResponseId=message.callbackId;"
            + "responseCallback=function(responseData){doSend({responseId:callbackResponseId,responseData:responseData});};}"
            + "var handler=message.handlerName?messageHandlers[message.handlerName]:WebViewJavascriptBridge._messageHandler;"
            + "if(!handler){return;}"
            + "try{handler(message.data,responseCallback);}catch(exception){if(typeof console!='undefined'){"
            + "console.log('WebViewJavascriptBridge: javascript handler threw.',message,exception);}}});}"
            + "function handleMessageFromNative(messageJSON){if(receiveMessageQueue){receiveMessageQueue.push(messageJSON);}"
            + "else{dispatchMessageFromNative(messageJSON);}}"
            + "window.WebViewJavascriptBridge={init:init,send:send,registerHandler:registerHandler,callHandler:callHandler,"
            + "_fetchQueue:fetchQueue,_handleMessageFromNative:handleMessageFromNative};"
            + "var readyEvent=document.createEvent('Events');readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "readyEvent.bridge=WebViewJavascriptBridge;document.dispatchEvent(readyEvent);"
            + "})();";

    private final IWebView mWebView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Entries are removed when JS replies, so each callback fires at most once; an entry whose
     * reply never comes stays in the map.
     */
    private final Map<String, CallBackFunction> mResponseCallbacks = new HashMap<>();
    /**
     * A later registration under the same name replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> mMessageHandlers = new HashMap<>();
    /**
     * Receives messages that have no handlerName, which JS sends with send(); while this is null,
     * such messages are only logged.
     */
    private BridgeHandler mDefaultHandler;
    /**
     * 第一次页面加载完之前发出的消息，加载完后发送并置为 null。
     */
    private List<JSONObject> mStartupMessages = new ArrayList<>();
    private long mUniqueId = 0;

    public BridgeHelper(IWebView webView) {
        mWebView = webView;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /**
     * A null handler is ignored rather than stored; use unregisterHandler to remove a name.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mMessageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        mMessageHandlers.remove(handlerName);
    }

    /**
     * 调用 JS 端用 registerHandler 注册的处理器
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        // The message carries handlerName, so JS routes it to the handler registered under that
        // name rather than to the one given to init.
        doSend(handlerName, data, callBack);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        // Without a handlerName, JS hands the data to the function passed to its init. A null
        // callback adds no callbackId, so no reply is tracked.
        doSend(null, data, responseCallback);
    }

    /**
     * 每次页面加载完都注入一次 JS（已注入过的页面会跳过），并发出缓存的消息。
     */
    public synchronized void onPageFinished() {
        // Injected before the buffered messages go out, so _handleMessageFromNative exists when
        // they arrive. JS then holds them in its own queue until the page calls init.
        loadUrl("javascript:" + BRIDGE_JS);
        if (mStartupMessages != null) {
            List<JSONObject> startupMessages = mStartupMessages;
            // Swapped under the same lock that queueMessage takes. A concurrent send either joins
            // the list before this point and is flushed here, or sees null and goes out directly.
            // Later page loads find null and flush nothing.
            mStartupMessages = null;
            for (JSONObject message : startupMessages) {
                dispatchMessage(message);
            }
        }
    }

    /**
     * @return true 表示是桥的地址，已处理，WebView 不应再加载它
     */
    public boolean shouldOverrideUrlLoading(String url) {
        if (url == null) {
            return false;
        }
        // Handles a two-step exchange. The marker URL only says that JS has queued messages, so
        // Java answers by running _fetchQueue, and JS then opens a return URL that carries those
        // messages.
        if (url.startsWith(RETURN_DATA)) {
            handleReturnData(url);
            return true;
        }
        if (url.startsWith(QUEUE_HAS_MESSAGE)) {
            loadUrl(JS_FETCH_QUEUE);
            return true;
        }
        return false;
    }

    private synchronized void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        try {
            JSONObject message = new JSONObject();
            if (handlerName != null) {
                message.put(KEY_HANDLER_NAME, handlerName);
            }
            if (data != null) {
                message.put(KEY_DATA, data);
            }
            if (responseCallback != null) {
                // For example, the first callback gets JAVA_CB_1_ followed by
                // SystemClock.currentThreadTimeMillis(). The counter alone keeps ids distinct
                // within this helper.
                String callbackId = "JAVA_CB_" + (++mUniqueId) + "_" + SystemClock.currentThreadTimeMillis();
                mResponseCallbacks.put(callbackId, responseCallback);
                message.put(KEY_CALLBACK_ID, callbackId);
            }
            // For send("hi", cb) this queues {"data":"hi","callbackId":"JAVA_CB_1_..."}; without a
            // callback it queues just {"data":"hi"}.
            queueMessage(message);
        } catch (JSONException e) {
            Logger.e(TAG, e);
        }
    }

    private synchronized void queueMessage(JSONObject message) {
        // Replies to JS also pass through here, so a reply made before the first page load waits
        // as well.
        if (mStartupMessages != null) {
            mStartupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        // The message JSON goes in as a JS string literal. A '%' is written as the JS escape
        // \u0025 so that the URL decoding of "javascript:" addresses cannot change it.
        String messageLiteral = JSONObject.quote(message.toString()).replace("%", "\\u0025");
        loadUrl(String.format(JS_HANDLE_MESSAGE_FROM_NATIVE, messageLiteral));
    }

    /**
     * yy://return/_fetchQueue/&lt;encoded JSON array&gt;
     */
    private void handleReturnData(String url) {
        String rest = url.substring(RETURN_DATA.length());
        int index = rest.indexOf('/');
        if (index < 0 || !FETCH_QUEUE.equals(rest.substring(0, index))) {
            return;
        }
        try {
            // encodeURIComponent writes '+' as %2B and spaces as %20, so URLDecoder's rule that
            // '+' means space leaves the payload unchanged.
            String messagesJson = URLDecoder.decode(rest.substring(index + 1), "UTF-8");
            JSONArray messages = new JSONArray(messagesJson);
            // Messages are handled in array order. A malformed element throws, and the catch below
            // then skips it and every later element; earlier elements have already been handled.
            for (int i = 0; i < messages.length(); i++) {
                handleMessage(messages.getJSONObject(i));
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    private void handleMessage(JSONObject message) {
        String responseId = getString(message, KEY_RESPONSE_ID);
        if (responseId != null) {
            // JS 对 Java 消息的回应
            CallBackFunction function;
            synchronized (this) {
                // Removed under the same lock that doSend takes, so the callback runs once. An
                // unknown or repeated responseId finds nothing and is dropped.
                function = mResponseCallbacks.remove(responseId);
            }
            if (function != null) {
                function.onCallBack(getString(message, KEY_RESPONSE_DATA));
            }
            return;
        }

        final String callbackId = getString(message, KEY_CALLBACK_ID);
        CallBackFunction responseFunction;
        if (callbackId != null) {
            // The reply reuses JS's callbackId as its responseId, which is the key JS looks up in
            // its responseCallbacks. A null reply omits responseData, so the JS callback receives
            // undefined.
            responseFunction = data -> {
                try {
                    JSONObject response = new JSONObject();
                    response.put(KEY_RESPONSE_ID, callbackId);
                    if (data != null) {
                        response.put(KEY_RESPONSE_DATA, data);
                    }
                    // Going through queueMessage lets a handler reply later and from any thread.
                    queueMessage(response);
                } catch (JSONException e) {
                    Logger.e(TAG, e);
                }
            };
        } else {
            // Handlers always receive a non-null function, so they can call it whether or not JS
            // asked for a reply.
            responseFunction = data -> {
                // JS 没有要求回应
            };
        }

        String handlerName = getString(message, KEY_HANDLER_NAME);
        // A named message whose name is not registered does not fall back to the default handler.
        // It is logged and dropped, and any JS callback waiting on it is never called.
        BridgeHandler handler = handlerName != null ? mMessageHandlers.get(handlerName) : mDefaultHandler;
        if (handler == null) {
            Logger.d(TAG, "no handler for message: " + message);
            return;
        }
        handler.handler(getString(message, KEY_DATA), responseFunction);
    }

    /**
     * null for a missing or null field; an object or number is returned as its JSON text.
     */
    private static String getString(JSONObject message, String key) {
        // For example, {"data":5} gives "5", while {"data":null} and {} both give null.
        return message.isNull(key) ? null : message.optString(key);
    }

    /**
     * WebView 只能在主线程调用，处理器可能在其他线程回应。
     */
    private void loadUrl(String url) {
        // On the main thread the call runs at once. From any other thread it is posted and runs
        // after the caller returns, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mWebView.loadUrl(url);
        } else {
            mMainHandler.post(() -> mWebView.loadUrl(url));
        }
    }
}
