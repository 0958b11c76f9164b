package com.elritor.cuba.activity.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.elritor.cuba.C;
import com.elritor.cuba.Prefs;
import com.elritor.cuba.R;
import com.elritor.cuba.TheApp;

import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * A {@link PreferenceActivity} that presents a set of application settings.
 * Settings are presented as a single list.
 * 
 */
public class SettingsActivity extends PreferenceActivity {
    /**
     * Determines whether to always show the simplified settings UI, where
     * settings are presented in a single list. When false, settings are shown
     * as a master/detail two-pane view on tablets. When true, a single pane is
     * shown on tablets.
     */
    private static final boolean ALWAYS_SIMPLE_PREFS = true;

    @Inject
    Prefs prefs;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        TheApp app = (TheApp) getApplication();
        // Injection must finish here, before super.onCreate recreates the fragments of a restored
        // screen and before onPostCreate, because the listeners bound there read and write through
        // prefs.
        app.getObjectGraph().inject(this);
        super.onCreate(savedInstanceState);
        // Keeps the settings screen in portrait regardless of how the device is held.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so prefs is already injected when preferences get bound.
        setupSimplePreferencesScreen();
    }

    /**
     * Binds a preference to its stored value. When the preference's value is
     * changed, the new value is stored; for the sender id it is validated first
     * and shown as the summary. The listener is also triggered immediately with
     * the current stored value.
     */
    @SuppressWarnings("deprecation")
    protected void bindPreferenceToValue(final Preference preference) {
        // Set the listener to watch for value changes.
        Preference.OnPreferenceChangeListener lis = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(final Preference preference, final Object value) {
                boolean result = true;

                // Only the sender id is validated and mirrored into the summary. Every other key
                // is stored without checks.
                if ("pref_sender_id".equals(preference.getKey())) {
                    // A null value deletes the stored sender id and clears the summary. The change
                    // is still accepted.
                    if (value == null) {
                        prefs.removePreference(preference.getKey());
                        preference.setSummary("");
                    } else {
                        String val = (String) value;
                        boolean test = true;
                        // At most 10 characters. For example, "ABC_123" (7) passes and an
                        // 11-character id fails.
                        if (val.length() > 10) {
                            test = false;
                        }

                        // \w allows only letters, digits and underscore, so "ABC-123" fails. The
                        // empty string matches and is accepted.
                        if (!Pattern.matches("^[\\w]*$", val)) {
                            test = false;
                        }

                        // On rejection the user gets a dialog, and neither the stored value nor
                        // the summary changes.
                        if (!test) {
                            // a prompt
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                            builder.setTitle(R.string.incorrect_sender_id_title);
                            builder.setMessage(R.string.incorrect_sender_id_msg);
                            builder.setPositiveButton(R.string.alert_ok_button, null);
                            builder.show();
                        } else {
                            preference.setSummary(val);
                            prefs.setPreference(preference.getKey(), value);
                        }

                        // Returning false tells the framework to discard the new value.
                        result = test;
                    }
                } else {
                    // Non-sender-id keys are saved as given, and the result stays true.
                    prefs.setPreference(preference.getKey(), value);
                }
                return result;
            }
        };

        preference.setOnPreferenceChangeListener(lis);

        // Trigger the listener immediately with the preference's
        // current value.
        lis.onPreferenceChange(preference, getPrefValue(preference.getKey()));
    }

    /**
     * Any key other than the sender id is read as a boolean.
     */
    private Object getPrefValue(final String key) {
        if ("pref_sender_id".equals(key)) {
            return prefs.getStringPreference(key);
        }

        return prefs.getBooleanPreference(key);
    }

    /**
     * Shows the simplified settings UI if the device configuration dictates
     * that a simplified, single-pane UI should be shown.
     */
    @SuppressWarnings("deprecation")
    private void setupSimplePreferencesScreen() {
        // ALWAYS_SIMPLE_PREFS is true, so this check never returns early.
        if (!isSimplePreferences(this)) {
            return;
        }

        loadAndBindPreferences();
    }

    /**
     * Hook for subclasses to add their preferences and bind them. It does nothing here.
     */
    protected void loadAndBindPreferences() {
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        menu.add(Menu.NONE, R.id.action_help, Menu.CATEGORY_SECONDARY, R.string.action_help);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Help opens the settings' help, as on the other screens.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_help) {
            prefs.setPreference(C.prefs.HELP_CONTEXT, C.help.SETTINGS);
            startActivity(new Intent(this, FAQActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onIsMultiPane() {
        // Always false while ALWAYS_SIMPLE_PREFS is true.
        return isXLargeTablet(this) && !isSimplePreferences(this);
    }

    /**
     * Helper method to determine if the device has an extra-large screen. For
     * example, 10" tablets are extra-large.
     */
    private static boolean isXLargeTablet(final Context context) {
        // Masks out the size bits. XLARGE is the largest size constant, so >= matches only
        // extra-large screens.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Determines whether the simplified settings UI should be shown. This is
     * true if we cannot show the 2-pane dual-fragment layout, or if we must use
     * the old PreferenceActivity APIs.
     */
    private static boolean isSimplePreferences(final Context context) {
        return ALWAYS_SIMPLE_PREFS || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !isXLargeTablet(context);
    }

    /** {@inheritDoc} */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(final List<Header> target) {
        // Headers are never loaded while ALWAYS_SIMPLE_PREFS is true.
        if (!isSimplePreferences(this)) {
            loadHeadersFromResource(R.xml.pref_headers, target);
        }
    }
}
