/*
 * Preference screen for key sound, vibration and the registration code, kept in step with
 * Settings. onCreate inflates the screen, finds the three preferences and takes a Settings
 * reference, which onDestroy releases. It also hides the advanced entry when nothing handles its
 * intent. onResume copies Settings into the widgets. onPause copies the widgets back, checks any
 * entered six-character code against the device number, updates the registration texts and commits
 * through Settings.writeBack.
 */
package com.android.ZBIME;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.List;

public class SettingsActivity extends PreferenceActivity 
		implements Preference.OnPreferenceChangeListener {
	
	//Constants
	static final String TAG = "ZBIME";
	
	//Variables
	private CheckBoxPreference mKeySoundPref;
	private CheckBoxPreference mVibratePref;
	private EditTextPreference mEditTextPref;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		PreferenceScreen prefSet = getPreferenceScreen();
		// The keys come from string resources and must match those in R.xml.settings, or
		// findPreference returns null.
		mKeySoundPref		= 	(CheckBoxPreference) prefSet.findPreference(getString(R.string.setting_sound_key));
		
		mVibratePref		= 	(CheckBoxPreference) prefSet.findPreference(getString(R.string.setting_vibrate_key));
		mEditTextPref	=	(EditTextPreference) prefSet.findPreference(getString(R.string.setting_register_key));
		prefSet.setOnPreferenceChangeListener(this);
			
		// Settings loads its fields here if no instance exists yet. The returned object is not
		// kept, because Settings is used through its static methods.
		Settings.getInstance(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
		updatePreference(prefSet, getString(R.string.setting_advanced_key));
		
		updateWidgets();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		updateWidgets();
	}
	
	@Override
	protected void onDestroy() {
		Settings.releaseInstance();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Settings.setKeySound(mKeySoundPref.isChecked());
		
		Settings.setVibrate(mVibratePref.isChecked());
		String LStrReg	=	Settings.getRegString();
		// A stored registration string takes precedence over the text in the edit preference, and
		// a null edit text becomes empty.
		if( LStrReg== "" ){
			LStrReg = mEditTextPref.getText();
		}	
		if( LStrReg == null ) LStrReg = "";
		long LMilliSec = Settings.getMilliSecond();
		// Only a six-character code is checked. A correct one is saved and the title shows the
		// registered text. A wrong one shows the error title and prompts again with the device
		// number.
		if( LStrReg.length() == 6 ){
			if( Settings.F_IsPassCodeCorrect( LMilliSec, LStrReg ) ){
				mEditTextPref.setTitle("已注册，谢谢您的支持！");
				Settings.setRegString(LStrReg);
				Settings.F_SaveUserPreferences();
			}else{
				mEditTextPref.setTitle("验证码错误，请重新输入");
				mEditTextPref.setDialogTitle("您的注册码为："+String.valueOf( LMilliSec ) );
				mEditTextPref.setDialogMessage("请输入验证码");
			}
		}else{
				// Any other length shows the device number in both the title and the dialog.
				mEditTextPref.setTitle("您的注册码为："+String.valueOf( LMilliSec ) );
				mEditTextPref.setDialogTitle("您的注册码为："+String.valueOf( LMilliSec ) );
				mEditTextPref.setDialogMessage("请输入验证码");
		}
		// Commits everything, including the sound and vibration flags set above.
		Settings.writeBack();
	}
		
	/**
	 * Accepts every change, because values are read back from the widgets in onPause.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {		
		return true;
	}
	
	private void updateWidgets() {
		mKeySoundPref.setChecked (Settings.getKeySound());
		
		mVibratePref.setChecked (Settings.getVibrate());
		String LStrReg	=	Settings.getRegString();
		long LMilliSec = Settings.getMilliSecond();
		// The edit field is cleared on each refresh, so onPause sees only text typed since the
		// last refresh.
		mEditTextPref.setText("");
		if( LStrReg.length() == 6 ){
			if( Settings.F_IsPassCodeCorrect( LMilliSec, LStrReg ) ){
				mEditTextPref.setTitle("已注册，谢谢您的支持！");
				Settings.setRegString(LStrReg);
				Settings.F_SaveUserPreferences();				
			}else{
			mEditTextPref.setTitle("验证码错误，请重新输入");
			mEditTextPref.setDialogTitle("您的注册码为："+String.valueOf( LMilliSec ) );
			mEditTextPref.setDialogMessage("请输入验证码");
			}
    	}else{
			mEditTextPref.setTitle("您的注册码为："+String.valueOf( LMilliSec ));
			mEditTextPref.setSummary("注册方法请参见官方博客:blog.example");
			mEditTextPref.setDialogTitle("您的注册码为："+String.valueOf( LMilliSec ));
			mEditTextPref.setDialogMessage("请输入验证码");
    	}
	}
	
	/**
	 * Removes the preference under prefKey when it has an intent that no installed activity can
	 * handle. A missing preference, or one without an intent, is left alone.
	 */
	public void updatePreference(PreferenceGroup parentPref, String prefKey) {
		Preference preference = parentPref.findPreference(prefKey);
		if (preference != null) {
			Intent intent = preference.getIntent();
			if (intent != null) {
				PackageManager pm = getPackageManager();
				List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
				if (list.size() == 0) {
					parentPref.removePreference(preference);
				}
			}
		}
	}
}
