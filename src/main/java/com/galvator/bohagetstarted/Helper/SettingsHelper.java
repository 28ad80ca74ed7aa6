/*
 * Reads and writes Settings.Global values on the context's content resolver. ChangeGlobalSetting
 * returns putString's success flag, and ReadGlobalSetting returns null when the name has no value.
 */
package com.galvator.bohagetstarted.Helper;

import android.content.Context;
import android.provider.Settings;

import com.galvator.bohagetstarted.PermissionHelpers;

/**
 * Reads and writes Settings.Global values. Writing needs WRITE_SECURE_SETTINGS, which the callers
 * check first.
 */
public class SettingsHelper {

    Context context;

    PermissionHelpers permissionHelper;

    public SettingsHelper(Context contextPass, PermissionHelpers permissionHelperPass) {
        this.context = contextPass;
        this.permissionHelper = permissionHelperPass;
    }

    public boolean ChangeGlobalSetting(String name, String value) {
        return Settings.Global.putString(context.getContentResolver(), name, value);
    }

    public String ReadGlobalSetting(String name) {
        return Settings.Global.getString(context.getContentResolver(), name);
    }
}
