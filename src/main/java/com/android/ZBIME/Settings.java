/*
 * Keeps the IME's configuration in static fields that are loaded from and written to
 * SharedPreferences. These cover sound and vibration flags, a decode mode, a text count and a
 * six-character registration check. getInstance must run first, because its constructor stores the
 * preferences object and loads every field. The static getters and setters then work on memory
 * only, until writeBack or F_SaveUserPreferences commits. Registration compares a stored string
 * with one derived from a per-device six-digit number, and a check string derived the same way
 * accompanies the stored text count.
 */
package com.android.ZBIME;

import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Settings module, save and load configurations
 */
public class Settings {	
	
	//Constants
	static final String TAG = "ZBIME";
	private static final String ANDPY_CONFS_VIBRATE_KEY = "Vibrate";
	private static final String ANDPY_CONFS_KEYSOUND_KEY = "Sound";
	private static final String ANDPY_CONFS_mMilliSecond_KEY = "MilliSecond";
	private static final String ANDPY_CONFS_mRegString_KEY = "RegString";
	private static final String ANDPY_CONFS_mTextCount_KEY = "TextCount";
	private static final String ANDPY_CONFS_mTxtCntCode_KEY = "TxtCntCode";
	private static final String ANDPY_CONFS_mDecodeMode_KEY = "DecodeMode";
	
	/**
	 * All state is static, so every holder of the single instance and every static call sees the
	 * same values.
	 */
	private static boolean mKeySound;
	private static boolean mVibrate;
	private static long mMilliSecond = 0L;
	private static String mRegString = "";
	private static int mTextCount = 0;
	private static String mTxtCntCode = "";
	private static int mDecodeMode = 0;
	
	private static Settings mInstance = null;
	/**
	 * Counts getInstance calls. releaseInstance drops the instance when the count reaches zero.
	 */
	private static int mRefCount = 0;
	private static SharedPreferences mSharedPref = null;
	private static boolean mRegistered = false;

	protected Settings(SharedPreferences pref) {		
		mSharedPref = pref;
		initConfs();
	}
	
	/**
	 * Only the first call uses pref, and later calls return the same instance. The assert, active
	 * only with assertions enabled, expects the same preferences object each time. Each call is
	 * paired with releaseInstance.
	 */
	public static Settings getInstance(SharedPreferences pref) {
		if (mInstance == null) {
			mInstance = new Settings(pref);
		}
		assert(pref == mSharedPref);
		mRefCount++;
		return mInstance;
	}
	
	/**
	 * mSharedPref must already be set by getInstance. All settings are committed in one edit. The
	 * registration string is written only when it has exactly six characters, so any other length
	 * leaves the stored value as it is.
	 */
	public static void writeBack() {
		SharedPreferences.Editor editor = mSharedPref.edit();		
		editor.putBoolean(ANDPY_CONFS_VIBRATE_KEY, mVibrate);
		editor.putBoolean(ANDPY_CONFS_KEYSOUND_KEY, mKeySound);
		editor.putLong(ANDPY_CONFS_mMilliSecond_KEY, mMilliSecond);
		if( mRegString.length() == 6 )
			editor.putString(ANDPY_CONFS_mRegString_KEY, mRegString);
		editor.putInt(ANDPY_CONFS_mTextCount_KEY, 0 );
		// Adding 100000 turns a count from 0 to 899999 into a six-digit number, the length
		// F_CalculateRegString works on. For example, 42 becomes 100042.
		String LStrCode =F_CalculateRegString(mTextCount+100000);
		editor.putString(ANDPY_CONFS_mTxtCntCode_KEY, LStrCode);
		editor.putInt(ANDPY_CONFS_mDecodeMode_KEY, mDecodeMode );			
		editor.commit();		
	}
	
	/**
	 * Commits only the text count, its check string and the decode mode, leaving the other keys
	 * untouched.
	 */
	public static void F_SaveUserPreferences(){
		//Store the Settings As User Use
		SharedPreferences.Editor editor = mSharedPref.edit();
		editor.putInt(ANDPY_CONFS_mTextCount_KEY, mTextCount );			
		String LStrCode =F_CalculateRegString(mTextCount+100000);
		editor.putString(ANDPY_CONFS_mTxtCntCode_KEY, LStrCode);
		editor.putInt(ANDPY_CONFS_mDecodeMode_KEY, mDecodeMode );		  		
		editor.commit();					
	}
	
	/**
	 * Reloads two fields from preferences without comparing the text count with its check string,
	 * unlike initConfs.
	 */
	public static void F_ReadUserPreferences(){
		mTextCount = mSharedPref.getInt(ANDPY_CONFS_mTextCount_KEY, 0 );			
		mDecodeMode = mSharedPref.getInt(ANDPY_CONFS_mDecodeMode_KEY, 0);					
	}
	
	//It is used to release the instance
	public static void releaseInstance() {
		// The instance is dropped only once every getInstance call has been released. The static
		// fields keep their values either way.
		mRefCount--;
		if (mRefCount == 0) {
			mInstance = null;
		}
	}
	
	/**
	 * Loads every field with its default (sound on, vibration off), then makes sure a device
	 * number exists and derives the registration state.
	 */
	private void initConfs() {
		mKeySound = mSharedPref.getBoolean(ANDPY_CONFS_KEYSOUND_KEY, true);

		mVibrate = mSharedPref.getBoolean(ANDPY_CONFS_VIBRATE_KEY, false);
		
		mMilliSecond = mSharedPref.getLong( ANDPY_CONFS_mMilliSecond_KEY, 0L );
		mRegString = mSharedPref.getString( ANDPY_CONFS_mRegString_KEY, "" );	
		mTextCount = mSharedPref.getInt( ANDPY_CONFS_mTextCount_KEY, 0 );	
		mTxtCntCode = mSharedPref.getString( ANDPY_CONFS_mTxtCntCode_KEY , "" );
		
		// A stored number below 100000, including the default 0 on a first run, means no device
		// number has been made yet.
		if( mMilliSecond < 100000L ){
			//Generate a six digit number for this device
			long LTime =0L;
			// Takes uptime, falls back to wall-clock time when uptime is under 100000 ms, keeps
			// the last six digits, and lifts any result under 100000 by 300000. For example,
			// uptime 12345678 becomes 345678, and 1045678 becomes 45678 and then 345678. The
			// result is saved at once.
			LTime =SystemClock.uptimeMillis();
			if( LTime < 100000L ) 
				LTime =System.currentTimeMillis();				
			if( LTime > 999999L )
				LTime	%=	1000000L;
			if( LTime < 100000L )
				LTime += 300000L;
			mMilliSecond = LTime;
			SharedPreferences.Editor editor = mSharedPref.edit();		
			editor.putLong(ANDPY_CONFS_mMilliSecond_KEY, LTime );
			editor.commit();						
		}
		// Registered only when the stored string matches the one derived from the device number.
		mRegistered = F_IsPassCodeCorrect( mMilliSecond , mRegString );
		String LStrCode = F_CalculateRegString(mTextCount+100000);
		// When the stored check string does not match the one derived from the loaded count, the
		// count is replaced by 26000.
		if( !LStrCode.equalsIgnoreCase( mTxtCntCode ) ){
			//Hack Found 
			mTextCount = 26000;
		}
		mDecodeMode = mSharedPref.getInt( ANDPY_CONFS_mDecodeMode_KEY, 0 );
	}
	
	public static boolean getKeySound() {
		return mKeySound;
	}

	public static void setKeySound(boolean value) {
		// The setters change memory only, and nothing persists until writeBack or
		// F_SaveUserPreferences.
		if (mKeySound != value) {
			mKeySound = value;
		}
	}
	
	public static boolean getVibrate() {
		return mVibrate;
	}

	public static void setVibrate(boolean value) {
		if (mVibrate != value) {
			mVibrate = value;
		}
	}	
	
	public static long getMilliSecond() {
		return mMilliSecond;
	}

	public static void setMilliSecond(long milliSec){
		if(mMilliSecond != milliSec){
			mMilliSecond = milliSec;
		}
	}
	
	public static String getRegString(){
		return mRegString;
	}
	
	public static void setRegString( String regStr ){
		if( mRegString != regStr ){
			mRegString = regStr;
		}
	}
	
	public static int getTextCount(){
		return mTextCount;
	}
	
	public static void setTextCount( int textCnt ){
		mTextCount	=	textCnt;
	}
	
	public static int getDecodeMode(){
		return mDecodeMode;
	}
	
	public static void setDecodeMode( int decodeMode ){
		mDecodeMode	=	decodeMode;
	}
	
	public static boolean getIsRegistered(){
		return mRegistered;
	}
	
	/**
	 * Besides returning the result, this sets the shared mRegistered flag, so any call changes
	 * getIsRegistered. A string that is not six characters long returns false without touching the
	 * flag. The comparison ignores case.
	 */
	public static boolean F_IsPassCodeCorrect( long LMilliSec , String regStr){
		String StrPC= "";
		boolean returnBool;
		if( regStr.length() != 6 )
			return false;
		StrPC =F_CalculateRegString( LMilliSec );
		if( regStr.equalsIgnoreCase( StrPC ) ){
			returnBool = true;
			mRegistered = true;						
		}else{
			returnBool = false;
			mRegistered = false;
		}
		return returnBool;
	}
	
	/**
	 * Works byte by byte over the decimal digits of the number. Each digit byte is XORed with the
	 * pass-code byte at the same position. The result is kept if it lands on an ASCII letter or
	 * digit, and otherwise replaced by the random-key byte at the same position. Callers pass
	 * six-digit numbers, which gives a six-character result.
	 */
	private static String F_CalculateRegString( long LMilliSec ){
		int I;
		String LStr1 = "";
		LStr1 =String.valueOf( LMilliSec );
		byte[] LByteTime = LStr1.getBytes();
		String StrPassCode= "SECRET";
		byte[] LBytePassCode = StrPassCode.getBytes();
		byte[] LByteResult = new byte[6];
		String StrRandomKey = "RANDOM";
		String StrPC = "";
		byte[] LByteRandom = StrRandomKey.getBytes();
		
		//XOR each digit with the pass code, keep only letters and digits
		for(I = 0; I<LByteTime.length;I++){
			{
				LByteResult[I]	=	(byte) ( LByteTime[I]^LBytePassCode[I] );
				// 65-90, 97-122 and 48-57 are the ASCII ranges for A-Z, a-z and 0-9.
				if( ( ( LByteResult[I]>64 ) && ( LByteResult[I]<91 ) ) ||
						( ( LByteResult[I]>96 ) && ( LByteResult[I]<123) ) ||
						( (LByteResult[I]>47 ) && (LByteResult[I]<58) ) ){
					continue;
				}else{
					LByteResult [I]=LByteRandom[I];
				}
			}
		}
		
		StrPC=new String(LByteResult);
		return StrPC;
	}
}
