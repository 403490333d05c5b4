// Stand-in for the maker's ad and gift server client: the server's side is kept here, with no
// gifts until a test's own call puts one there; the records it is sent are logged.
package com.solbelor.rpc.ads;

import android.util.Log;

import com.solbelor.rpc.ads.model.Gift;
import com.solbelor.rpc.exception.RpcException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum AdsTransport {
    INSTANCE;

    private static final String TAG = "AdsTransport";
    private final Map<String, Gift> gifts = new ConcurrentHashMap<String, Gift>();

    /** The server's side: a gift code that the server knows. */
    public void putGift(String giftId, Gift gift) {
        gifts.put(giftId, gift);
    }

    public Gift getGift(String packageName, String uuid, String giftId) throws RpcException {
        Gift gift = gifts.get(giftId);
        if (gift == null) {
            throw new RpcException("unknown gift " + giftId);
        }
        Log.i(TAG, "gift " + giftId + " to " + uuid + " of " + packageName);
        return gift;
    }

    public void submitInstall(String packageName, String uuid, String language, String country) throws RpcException {
        Log.i(TAG, "install " + packageName + " " + uuid + " " + language + " " + country);
    }

    public void submitActiveUser(String packageName, String uuid, String language, String country) throws RpcException {
        Log.i(TAG, "active user " + packageName + " " + uuid + " " + language + " " + country);
    }

    public void submitClick(String packageName, String uuid, String clickedPackage, int type, String language, String country) throws RpcException {
        Log.i(TAG, "click " + clickedPackage + " type " + type + " from " + packageName + " " + uuid + " " + language + " " + country);
    }
}
