/*
 * Holds the IME's mutable input state as public fields, such as decode mode, case, symbol page and
 * candidate text. It also has helpers that convert an ASCII key character according to that state.
 * The case helpers read mENCase. The symbol reader looks up a letter in one of two 26-entry
 * tables, chosen by mSymbolMain, and appends every result to a static string shared by all
 * instances. Callers set the flags first, then call the helpers.
 */
package com.android.ZBIME;

import android.util.Log;

public class InputModeState {
	
	//Constants
	static final String TAG = "ZBIME";
	
	//Variables
	public final int	mDecodeMode_None		=	0x00;
	public final int mDecodeMode_PinYin	=	0x01;
	public final int mDecodeMode_En		=	0x02;
	public final int mDecodeMode_EnFirst=	0x03;
	/**
	 * mDecodeMode_Last equals mDecodeMode_EnFirst, the highest mode value.
	 */
	public final int mDecodeMode_Last	=	0x03;
	
	public int	mDecodeMode		=	mDecodeMode_None;		//Decode mode of IME, none by default
	public boolean mStartInput	= false;	//True if user start to input in current text box 
	public String mActiveCandidate		= "";	//Current active candidate word
	public String mLastCandidate		= "";	//Last candidate word
	public boolean mOnlyRefreshSpace	=	false;	//True is only refresh candview on content with space on last
	public boolean mENCase	= false;		//Current case of IME
	public boolean mCNSymbol	= false;	//True when Chinese Symbol is ON
	public boolean mSymbolMain	= true;	//True when Main Symbol show, false for minor symbol
	public int mEditorTextLen	= 0;		//Current text length in the editor
	public boolean mCandViewShow	= false;	//True when the candidate window is show
	public boolean mFocusOnCandidate	= false;	//True When Focus on Candidate View
	public String mSurfaceString	= "";		//String to be shown on the surface window

	//Main symbols for the keys a-z
	public final static String[]Str_SymbolTab1={"!", "\uff0c", "+", "#", "3", "\uffe5", "%", "&", "8", "*",
																									"\uff1b", "\u3001", "\uff1f", "\u3002", "9", "0", "1", "4", "@", "5",
																									"7", ":", "2", "=", "6", "-"};
	
	//Minor symbols for the keys a-z
	public static String[]Str_SymbolTab2={"\u2190", "\u56e7", "\u2103", "\u2192", "\u2197", "$", "\u2030", "\u2642", "\u00b1", "\u2640",
																								"[", "]", ">", "<", "{", "}", "\u2196", "", "\u2193", "\uffe1",
																								"\u2605", "", "\u2191", "\u2606", "", ""};
	
	public InputModeState(){
		Log.d(TAG, "InputModeState.InputModeState");
	}
	
	/**
	 * Accepts only ASCII letters: 0x61-0x7A is a-z and 0x41-0x5A is A-Z. Anything else, including
	 * digits, returns false.
	 */
	public boolean F_IsABCChar(int L_KeyChar){
		if( ( L_KeyChar >= 0x61 ) && ( L_KeyChar <= 0x7A ) )
			return true;
		else if( ( L_KeyChar >= 0x41 ) && ( L_KeyChar <= 0x5A  ) )
			return true;
		else
			return false;		
	}
	
	/**
	 * Forces a letter into the current case, and non-letters pass through unchanged. For example,
	 * with mENCase true, 0x62 ('b') becomes 0x62-0x61+0x41 = 0x42 ('B').
	 */
	public String F_ENCaseConvert( int L_KeyChar ){
		if( mENCase ){	//Upper case: a-z to A-Z
			if( ( L_KeyChar>= 0x61 ) && ( L_KeyChar <= 0x7A ) ){
				L_KeyChar -= 0x61; 
				L_KeyChar += 0x41;   				
			}
		}else{	//Lower case: A-Z to a-z
			if( ( L_KeyChar>= 0x41 ) && ( L_KeyChar <= 0x5A ) ){
				L_KeyChar -= 0x41; 
				L_KeyChar += 0x61;   				
			}			
		}
		char Lchar1 = (char) L_KeyChar;
		String Str1 = "";
		Str1	+=	Lchar1; 
		return Str1;
	}
	
	/**
	 * Does the opposite of F_ENCaseConvert and puts a letter into the case that is not current.
	 * With mENCase false, 'q' becomes 'Q'.
	 */
	public String F_ENCaseInvert( int L_KeyChar ){
		if( mENCase ){	//Upper case: A-Z to a-z
			if( ( L_KeyChar >= 0x41 ) && ( L_KeyChar <= 0x5A  ) ){
				L_KeyChar -= 0x41;
				L_KeyChar += 0x61;	
			}			
		}else{	//Lower case: a-z to A-Z
			if( ( L_KeyChar >= 0x61 ) && ( L_KeyChar <= 0x7A ) ){
				L_KeyChar -= 0x61;
				L_KeyChar += 0x41;				
			}						
		}
		char Lchar1 = (char) L_KeyChar;
		String Str1 = "";
		Str1	+=	Lchar1; 
		return Str1;
	}
	
	/**
	 * Maps each character through the single-character overload and concatenates the results.
	 * Characters outside A-Z and a-z contribute nothing. Each character also appends to
	 * R_SymbolString as a side effect.
	 */
	public String F_Symbol_ReadTab( String L_StrSymbol ){
		int I;
		String LStr1;
		String LStrTemp;
		LStr1="";
		if( L_StrSymbol.length() > 0 ){
			for(  I = 0; I < L_StrSymbol.length(); I++ ){
				char LChar = L_StrSymbol.charAt( I );
				LStrTemp = F_Symbol_ReadTab( LChar );
				LStr1 += LStrTemp;
			}						
			return LStr1;
			}else{
			return LStr1;
			}
		}
	
	/**
	 * These are static, so they are shared across instances: the last symbol read, and the running
	 * concatenation of every symbol read since it was null.
	 */
	public static String R_SymbolChar;
	public static String R_SymbolString;
	
/**
 * Upper and lower case letters share an index from 0 to 25, so 'C' and 'c' both read entry 2 of
 * the chosen table. Every other character returns an empty string without touching the static
 * fields.
 */
public String F_Symbol_ReadTab( int L_KeyChar ){
	int Int_CodeIndex;
	if( (L_KeyChar >= 'A') && ( L_KeyChar <= 'Z')  )
		Int_CodeIndex =L_KeyChar -0x41;
	else if( ( L_KeyChar >='a') && (L_KeyChar <= 'z')  )
		Int_CodeIndex =L_KeyChar -0x61;
	else
		return "";
		
	// mSymbolMain picks the main table, Str_SymbolTab1, or the minor table, Str_SymbolTab2.
	if( mSymbolMain) 
		R_SymbolChar=Str_SymbolTab1[Int_CodeIndex];
	else
		R_SymbolChar=Str_SymbolTab2[Int_CodeIndex];	

	//Collect every symbol read so far
	if( R_SymbolString==null)
		R_SymbolString=R_SymbolChar;
	else
		R_SymbolString+=R_SymbolChar;
	return R_SymbolChar;
}
	
}
