/*
 * Persists strings in the app's private SharedPreferences file, named after the package; both
 * methods reopen that file from the stored activity on every call.
 */
package com.solritia.realzombiesattack;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class DataKeeper {
    public Activity activity;
    public SharedPreferences sPref;
    public DataKeeper(Activity a){
        this.activity = a;
    }
    public String loadText(String key) {
        // Stays empty when the key is missing or any exception is thrown, so callers comparing the
        // result to "true" treat both cases as false.
        String savedText = "";
        try {
            sPref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            savedText = sPref.getString(key, "");
        }
        catch (Exception e){

        }
        return savedText;
    }

    public void saveText(String key, String text) {
        sPref = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(key, text);
        ed.apply();
    }
}
