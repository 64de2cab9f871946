package com.melveto.android.utils.mmkv;

import android.content.Context;
import android.os.Parcelable;

import com.melveto.android.log.Logger;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.StringUtils;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.Set;

/**
 * MMKVHelper
 */

public class MMKVHelper {
    private static final String TAG = "MMKVHelper";

    /**
     * Must run before any getMMKV call. MMKV needs initialization before a store can be opened,
     * and a provider built earlier catches that failure and ends up with no store.
     */
    public static void init(Context context) {
        MMKV.initialize(context);
    }

    /**
     * get mmkv
     * <p>
     *
     * @param type mmkv type
     * @return mmkv provider
     */
    public MMKVProvider getMMKV(MMKVType type) {
        // Each call returns a new provider. Providers for the same type open the store named by
        // type.getName(), so they share the same data.
        return new MMKVProvider(type);
    }

    /**
     * Wraps one MMKV store. The put and get methods catch every exception and log it. A failed
     * write is simply dropped, and a failed read returns the caller's default.
     */
    public static class MMKVProvider {

        private MMKV mMMKV;

        private MMKVProvider(MMKVType type) {
            // If opening fails, mMMKV stays null. Every later put then logs and drops its value,
            // and every get returns its default.
            try {
                mMMKV = MMKV.mmkvWithID(type.getName());
            } catch (Exception e) {
                Logger.e(TAG, e);
            }

        }

        /**
         * put value
         * <p>
         *
         * @param key
         * @param value
         */

        public void put(String key, String value) {
            try {
                mMMKV.encode(key, value);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        /**
         * put value
         * <p>
         *
         * @param key
         * @param value
         */

        public void put(String key, int value) {
            try {
                mMMKV.encode(key, value);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        /**
         * put value
         * <p>
         *
         * @param key
         * @param value
         */

        public void put(String key, long value) {
            try {
                mMMKV.encode(key, value);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        /**
         * put value
         * <p>
         *
         * @param key
         * @param value
         */

        public void put(String key, float value) {
            try {
                mMMKV.encode(key, value);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        /**
         * put value
         * <p>
         *
         * @param key
         * @param value
         */

        public void put(String key, double value) {
            try {
                mMMKV.encode(key, value);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        /**
         * put value
         * <p>
         *
         * @param key
         * @param value
         */

        public void put(String key, boolean value) {
            try {
                mMMKV.encode(key, value);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        /**
         * put value
         * <p>
         *
         * @param key
         * @param value
         */

        public void put(String key, Set<String> value) {
            try {
                mMMKV.encode(key, value);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        /**
         * put value
         * <p>
         *
         * @param key
         * @param value
         */

        public void put(String key, List<String> value) {
            try {
                // Lists are stored as JSON text, not in MMKV's string-set form. Only get(String,
                // List) turns them back into a list; get(String, String) on the same key returns
                // the raw JSON.
                mMMKV.encode(key, JsonUtils.toJson(value));
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        /**
         * put value
         * <p>
         *
         * @param key
         * @param value
         */

        public void put(String key, byte[] value) {
            try {
                mMMKV.encode(key, value);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        /**
         * put parcelable
         * <p>
         *
         * @param key   key
         * @param value value
         */

        public void put(String key, Parcelable value) {
            try {
                mMMKV.encode(key, value);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }

        /**
         * get value from mmkv
         * <p>
         *
         * @param key          string key
         * @param defaultValue 默认值
         * @return string value
         */
        public String get(String key, String defaultValue) {
            try {
                return mMMKV.decodeString(key, defaultValue);
            } catch (Exception e) {
                Logger.e(TAG, e);
                return defaultValue;
            }
        }

        /**
         * get value from mmkv
         * <p>
         *
         * @param key          string key
         * @param defaultValue 默认值
         * @return int value
         */
        public int get(String key, int defaultValue) {
            try {
                return mMMKV.decodeInt(key, defaultValue);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
            return defaultValue;
        }

        /**
         * get value from mmkv
         * <p>
         *
         * @param key          string key
         * @param defaultValue 默认值
         * @return long value
         */
        public long get(String key, long defaultValue) {
            try {
                return mMMKV.decodeLong(key, defaultValue);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
            return defaultValue;
        }

        /**
         * get value from mmkv
         * <p>
         *
         * @param key          string key
         * @param defaultValue 默认值
         * @return float value
         */
        public float get(String key, float defaultValue) {
            try {
                return mMMKV.decodeFloat(key, defaultValue);
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
            return defaultValue;
        }

        /**
         * get value from mmkv
         * <p>
         *
         * @param key          string key
         * @param defaultValue 默认值
         * @return double value
         */
        public double get(String key, double defaultValue) {
            try {
                return mMMKV.decodeDouble(key, defaultValue);
            } catch (Exception e) {
                Logger.e(TAG, e);
                return defaultValue;
            }
        }

        /**
         * get value from mmkv
         * <p>
         *
         * @param key          string key
         * @param defaultValue 默认值
         * @return boolean value
         */
        public boolean get(String key, boolean defaultValue) {
            try {
                return mMMKV.decodeBool(key, defaultValue);
            } catch (Exception e) {
                Logger.e(TAG, e);
                return defaultValue;
            }
        }

        /**
         * get value from mmkv
         * <p>
         *
         * @param key          string key
         * @param defaultValue 默认值
         * @return string set value
         */
        public Set<String> get(String key, Set<String> defaultValue) {
            try {
                return mMMKV.decodeStringSet(key, defaultValue);
            } catch (Exception e) {
                Logger.e(TAG, e);
                return defaultValue;
            }
        }

        /**
         * get value from mmkv
         * <p>
         *
         * @param key          string key
         * @param defaultValue 默认值
         * @return string list value
         */
        public List<String> get(String key, List<String> defaultValue) {
            try {
                // Without a default, decodeString gives null for a missing key. Null or empty text
                // keeps defaultValue. defaultValue is only reassigned after a successful parse, so
                // a parse that throws also returns it.
                String val = mMMKV.decodeString(key);
                if (!StringUtils.isNullOrEmpty(val)) {
                    defaultValue = JsonUtils.toList(val);
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
            return defaultValue;
        }

        /**
         * get value from mmkv
         * <p>
         *
         * @param key          string key
         * @param defaultValue 默认值
         * @return byte array value
         */
        public byte[] get(String key, byte[] defaultValue) {
            try {
                return mMMKV.decodeBytes(key, defaultValue);
            } catch (Exception e) {
                Logger.e(TAG, e);
                return defaultValue;
            }
        }

        /**
         * get Parcelable from mmkv
         *
         * @param key          string key
         * @param tClass       type class
         * @param defaultValue Parcelable
         * @param <T>          类型
         * @return Parcelable value
         */
        public <T extends Parcelable> T get(String key, Class<T> tClass, T defaultValue) {
            try {
                // tClass should be the type that was written under this key with put(String,
                // Parcelable).
                return mMMKV.decodeParcelable(key, tClass, defaultValue);
            } catch (Exception e) {
                Logger.e(TAG, e);
                return defaultValue;
            }
        }


        /**
         * sync mmkv
         */
        public void sync() {
            // Unlike put and get, this and the following methods catch nothing. A provider whose
            // store failed to open throws a NullPointerException to the caller here.
            mMMKV.sync();
        }


        /**
         * contains key
         *
         * @param key string
         * @return boolean
         */
        public boolean containsKey(String key) {
            return mMMKV.containsKey(key);
        }

        /**
         * get all Key
         *
         * @return string[]
         */
        public String[] allKeys() {
            return mMMKV.allKeys();
        }


        /**
         * remove key
         *
         * @param key key
         */
        public void remove(String key) {
            mMMKV.removeValueForKey(key);
        }

        /**
         * clear all
         */
        public void clear() {
            // Removes every key in this type's store only; stores of other MMKVType values are not
            // affected.
            mMMKV.clearAll();
        }


    }


    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * makes that thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final MMKVHelper INSTANCE = new MMKVHelper();
    }

    private MMKVHelper() {

    }

    public static MMKVHelper getInstance() {
        return MMKVHelper.SingletonHolder.INSTANCE;
    }
}
