/*
 * Wraps one private preferences file, given by name, for int reads and writes, and keeps the
 * context so it can also show a toast.
 */
package bian.sheng.san.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Int values in a named preferences file.
 */
public class SharedPreferencesUtils {

    private final Context context;
    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context, String name) {
        this.context = context;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putValue(String key, int value) {
        // apply() saves in the background; a getValue() right after still sees the new value.
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Tells the user that the free conversions are spent.
     */
    public void showError() {
        Toast.makeText(context, "免费使用次数已用完", Toast.LENGTH_SHORT).show();
    }
}
