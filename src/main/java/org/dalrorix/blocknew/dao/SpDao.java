/*
 * Keeps the app's small state in three preference files through SpUtil. The account file holds the
 * signed-in account and customer as Gson JSON. The server-config file holds one entry per Config
 * key and is wiped before each reload. The local file holds the version, the friend applications
 * of each user and the fold flag. Every method is static and reads or writes straight through
 * SpUtil, so a value that is put is seen by the next get.
 */
package org.dalrorix.blocknew.dao;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.dalrorix.blocknew.models.Account;
import org.dalrorix.blocknew.models.Config;
import org.dalrorix.blocknew.models.Customer;
import org.dalrorix.blocknew.utils.common.SpUtil;

/**
 * What the app keeps between starts, on SharedPreferences through SpUtil: the signed-in account
 * and customer (as JSON), the server's Config values by key, the newest version seen, the friend
 * applications sent per user and the fold list's unread flag.
 */
public class SpDao {

    /**
     * Config sits in a file of its own, so setConfigs can clear it without touching the account or
     * the local values.
     */
    private static final String SP_ACCOUNT = "account";
    private static final String SP_CONFIG = "server_config";
    private static final String SP_LOCAL = "local_config";

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_CUSTOMER = "customer";
    private static final String KEY_VERSION = "version";
    /**
     * The customer id is appended to this prefix, so each user gets a separate key, for example
     * "apply_42".
     */
    private static final String KEY_APPLY = "apply_";
    private static final String KEY_FOLD_UNREAD = "fold_unread";

    /**
     * A null account clears the stored one, as logging out does.
     */
    public static void putAccount(Account account) {
        if (account == null) {
            clearAccount();
        } else {
            SpUtil.putString(SP_ACCOUNT, KEY_ACCOUNT, new Gson().toJson(account));
        }
    }

    /**
     * Never null: with nothing stored the account's fields are null.
     */
    public static Account getAccount() {
        String json = SpUtil.getString(SP_ACCOUNT, KEY_ACCOUNT);
        // Missing or empty JSON gives null here, and Gson also returns null for the text "null";
        // the next line turns both cases into a blank Account.
        Account account = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, Account.class);
        return account == null ? new Account() : account;
    }

    public static void clearAccount() {
        // Only the account key is removed; the customer JSON stays until clearCustomer is called.
        SpUtil.remove(SP_ACCOUNT, KEY_ACCOUNT);
    }

    public static void putCustomer(Customer customer) {
        SpUtil.putString(SP_ACCOUNT, KEY_CUSTOMER, new Gson().toJson(customer));
    }

    public static void clearCustomer() {
        SpUtil.remove(SP_ACCOUNT, KEY_CUSTOMER);
    }

    /**
     * Replaces every stored config value with the given list.
     */
    public static void setConfigs(ArrayList<Config> configs) {
        // Clearing first drops keys the server no longer sends, so an old setting never outlives a
        // reload.
        SpUtil.clear(SP_CONFIG);
        for (Config config : configs) {
            // If the list repeats a key, the later entry overwrites the earlier one.
            SpUtil.putString(SP_CONFIG, config.key, config.value);
        }
    }

    /**
     * "" when the server sent no such key.
     */
    public static String getSeverConfigByKey(String key) {
        return SpUtil.getString(SP_CONFIG, key);
    }

    public static int getSeverConfigByKey_int(String key) {
        // Gives 0 when the key is missing or its value is not a whole number.
        return getSeverConfigByKey_int(key, 0);
    }

    /**
     * defValue when the key is missing or its value is not a whole number.
     */
    public static int getSeverConfigByKey_int(String key, int defValue) {
        try {
            // trim lets " 5 " parse as 5, while "5.0" or an empty value throws and falls back to
            // defValue.
            return Integer.parseInt(getSeverConfigByKey(key).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void putVersion(String version) {
        SpUtil.putString(SP_LOCAL, KEY_VERSION, version);
    }

    public static String getVersion() {
        return SpUtil.getString(SP_LOCAL, KEY_VERSION);
    }

    /**
     * Adds friendId to the comma-separated ids of the applications customerId has sent.
     */
    public static void addApply(String customerId, String friendId) {
        String applies = getApply(customerId);
        // Example: with "7" stored, adding "9" stores "7,9"; with nothing stored, the id is stored
        // alone, with no leading comma.
        SpUtil.putString(SP_LOCAL, KEY_APPLY + customerId, TextUtils.isEmpty(applies) ? friendId : applies + "," + friendId);
    }

    public static String getApply(String customerId) {
        return SpUtil.getString(SP_LOCAL, KEY_APPLY + customerId);
    }

    public static void putFoldUnRead(boolean unRead) {
        SpUtil.putBoolean(SP_LOCAL, KEY_FOLD_UNREAD, unRead);
    }

    public static boolean getFoldUnRead() {
        return SpUtil.getBoolean(SP_LOCAL, KEY_FOLD_UNREAD);
    }
}
