/*
 * Handles the server's game-resource list response: the JSON "data" field is parsed into item
 * records, the list is stored on the manager, and each item with a download URL is checked against
 * its local copy. A local copy is reused when its saved config file exists, is non-empty, parses,
 * and has a resourcesVersion not lower than the server's; its directory is then recorded in the
 * manager's unpackedPaths. In every other case the manager's downloadGameResource is called, and
 * that method writes the config file again after unpacking. Errors are only logged.
 */
package com.norroro.iadsdk;

import android.content.Context;

import com.norroro.iadsdk.ad.platform.SdkUtils;
import com.norroro.iadsdk.network.entity.ItemInfo;
import com.norroro.iadsdk.network.entity.ItemList;
import com.norroro.iadsdk.network.http.HttpCallback;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class GameResourceCallback extends HttpCallback.StringHttpCallback {
    /**
     * Receives the parsed item list and the unpacked-path entries, and performs any downloads that
     * are needed.
     */
    public final GameResourceManager manager;
    /**
     * Used only to find the app storage directory under which resources are kept.
     */
    public final Context context;

    public GameResourceCallback(GameResourceManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onSuccess(Object result) {
        String source = (String) result;
        // On any parse exception list ends as null, so the manager's resources and paths stay as
        // they were.
        ItemList list = null;
        try {
            list = new ItemList();
            JSONObject dataObject = new JSONObject(source);
            // A missing or JSON-null "data" key leaves list.items unassigned, but the list is
            // still handed to the manager below.
            if (dataObject.has("data") && !dataObject.isNull("data")){
                String data = dataObject.getString("data");
                list.items = SdkUtils.parseGameInfoList(data);
            }
        } catch (Exception e) {
            SdkUtils.logError("JsonUtils", null, e);
            list = null;
        }

        if (list!= null) {
            List<ItemInfo> res = list.items;
            // Replaces the manager's whole list, even when the parsed items are null.
            manager.resources = res;
            if (res != null) {
                for (ItemInfo itemInfo : res) {
                    String url = itemInfo.url;
                    String name = itemInfo.name;
                    int version = itemInfo.resourcesVersion;
                    String config = itemInfo.configJson;
                    if (!SdkUtils.isNullOrEmpty(url)) {
                        // Slashes are removed so the name is a single directory level, e.g. "a/b"
                        // becomes "ab".
                        String dirName = name.replaceAll("/", "");
                        // Takes the text after the last separator, e.g. ".../pack.zip" gives
                        // "pack.zip"; with no separator lastIndexOf returns -1 and the whole URL
                        // is used.
                        String fileName = url.substring(url.lastIndexOf(File.separator) + 1);
                        // Each resource gets its own directory,
                        // <storage>/hq_game_res_path/<dirName>, which holds both the archive and
                        // config.txt.
                        String path = SdkUtils.getStorageDir(context) + File.separator + "hq_game_res_path"
                                + File.separator + dirName;
                        String configPath = path + File.separator + "config.txt";
                        // The file is read once as a null check and read again for its content.
                        if (SdkUtils.isFileOrDirectory(configPath, false)
                                && SdkUtils.readFileBytes(configPath) != null) {
                            String savedConfig = new String(SdkUtils.readFileBytes(configPath));
                            if (!SdkUtils.isNullOrEmpty(savedConfig)) {
                                try {
                                    // 本地版本低于服务端版本时重新下载
                                    if (SdkUtils.parseGameInfo(savedConfig).resourcesVersion < version) {
                                        manager.downloadGameResource(config, url, name, fileName, path, configPath);
                                        // Skips the registration below, so a stale directory is
                                        // not marked as unpacked.
                                        continue;
                                    }
                                    manager.unpackedPaths.put(name, path);
                                } catch (Exception e) {
                                    SdkUtils.log(android.util.Log.ERROR, "gameResConfig", e.getMessage());
                                    manager.downloadGameResource(config, url, name, fileName, path, configPath);
                                }
                            } else {
                                manager.downloadGameResource(config, url, name, fileName, path, configPath);
                            }
                            // Every branch above has already reused or downloaded the resource, so
                            // the download below is skipped.
                            continue;
                        }
                        // No config file means the resource was never fully installed, so it is
                        // downloaded for the first time.
                        manager.downloadGameResource(config, url, name, fileName, path, configPath);
                    }
                }
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // On failure only a log entry is written, and resources and unpackedPaths are left
        // unchanged.
        SdkUtils.log(android.util.Log.ERROR, "gameResConfig", "getGameResources failed: " + code + ", message: " + message);

    }
}
