/*
 * Runs SettingsActivity through its lifecycle with Robolectric and checks what it stores.
 * Preferences are found by keys from string resources, but stored values are read back under the
 * literal keys "Sound" and "Vibrate", so these tests tie the two together. The second test enters
 * a wrong code and checks the title and the registered flag after pause.
 */
package com.android.ZBIME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Preference keys come from string resources, so the test follows any change to them.
     */
    private static String key(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void leavingStoresSoundAndVibrationAndShowsTheDeviceNumber() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        CheckBoxPreference sound = (CheckBoxPreference) activity.findPreference(key(R.string.setting_sound_key));
        CheckBoxPreference vibrate = (CheckBoxPreference) activity.findPreference(key(R.string.setting_vibrate_key));
        EditTextPreference register = (EditTextPreference) activity.findPreference(key(R.string.setting_register_key));
        // The register entry's title ends with the value from Settings.getMilliSecond.
        assertEquals("您的注册码为：" + Settings.getMilliSecond(), register.getTitle().toString());

        sound.setChecked(false);
        vibrate.setChecked(true);
        // Values are read only after the lifecycle has finished, because they are stored on
        // leaving the screen.
        controller.pause().stop().destroy();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertFalse(prefs.getBoolean("Sound", true));
        assertTrue(prefs.getBoolean("Vibrate", false));
        // Settings is rebuilt from the same preferences and released afterwards, so later tests do
        // not see this instance.
        Settings.getInstance(prefs);
        assertFalse(Settings.getKeySound());
        assertTrue(Settings.getVibrate());
        Settings.releaseInstance();
    }

    @Test
    public void aWrongCodeIsRefused() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        EditTextPreference register = (EditTextPreference) controller.get().findPreference(key(R.string.setting_register_key));
        register.setText("000000");
        // The code is checked on pause, so the title and the flag are read after it.
        controller.pause();
        assertEquals("验证码错误，请重新输入", register.getTitle().toString());
        assertFalse(Settings.getIsRegistered());
        controller.stop().destroy();
    }
}
