/*
 * Turns typed pinyin into ranked Chinese candidates and phrase predictions, reading every
 * dictionary from Android array resources found by built names. imSearch lowercases the input.
 * F_PYStringSearch tags each letter in IntShengMuPos and cuts the text into syllables in
 * mPinYinDecodeList. F_PYHanZiSimpleSearch sends one to four syllables to the matching L1 to L4
 * search, which fills mDecodeList_HanZi and mDecodeList_PinYin by frequency; these then become
 * mCandidatesList and mCandidatesList_PinYin. imSetCandSelected stores a choice so
 * imGetPredictsNum can suggest phrases starting with its last character, and F_SeachEnglish fills
 * the same candidate list with English words.
 */
package com.android.ZBIME;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.util.List;
import java.util.Vector;

/**
 * All state lives in instance fields and each search overwrites the previous one, so a search's
 * results hold only until the next search or prediction call.
 */
public class PYMethod {
	
	/**
	 * Candidates on show. imSearch, F_PYLengendSearch and F_SeachEnglish replace this field with
	 * another list object rather than editing it, so callers should read the field again after
	 * each call instead of keeping a reference.
	 */
	public List<String> mCandidatesList = new Vector<String>();
	/**
	 * Pinyin of each candidate at the same index, with syllables joined by apostrophes as in
	 * "xi'an"; F_SeachEnglish adds nothing to it.
	 */
	public List<String> mCandidatesList_PinYin = new Vector<String>();
	/**
	 * Start index of each page of candidates, read by pageForwardable and emptied by
	 * imResetSearch.
	 */
	public Vector<Integer> mPageStart = new Vector<Integer>();
	public Vector<Float> mCandidateMarginExtra = new Vector<Float>();
	
	/**
	 * Syllables cut from the latest input by F_PYStringSearch, in typing order; a size of 1 to 4
	 * picks the matching table search, and more than 4 gives no candidates.
	 */
	public List<String> mPinYinDecodeList = new Vector<String>();
	public String R_PYDecodeStr;
	
	
	private Context mContext;
	private Resources mResources;
	
	/**
	 * Text and pinyin of the candidate last passed to imSetCandSelected; both start empty and
	 * survive later searches, which imGetPredictsNum relies on.
	 */
	private String mPYCandSelected_HanZi = "";
	private String mPYCandSelected_PinYin = "";
	
	//元音表
	private final String[] Str_YuanYinTab = {"a","e","o","i","u","v"};
	//输入字符串中每个字母的拼音类型
	private int[] IntShengMuPos = new int[60];
	
	/**
	 * Tags held in IntShengMuPos: YM for a letter inside a syllable (the value after reset), SM
	 * for a letter that starts one, PH for an apostrophe, ZCSH for both letters of zh, ch or sh,
	 * and IUV where cutting stopped on an impossible syllable.
	 */
	private final int IntPYType_YM = 0;
	private final int IntPYType_SM = 1;
	private final int IntPYType_PH = 2;
	private final int IntPYType_ZCSH = 3;
	private final int IntPYType_IUV = 4;
		
	private final String TAG = "ZBIME";
	
	/**
	 * Package passed to getIdentifier for every dictionary array, so each table name built below
	 * must exist as an array resource there; otherwise the id is 0 and the following
	 * getStringArray or getIntArray call throws Resources.NotFoundException.
	 */
	private final String PACKAGENAME = "com.android.ZBIME";
	
	/**
	 * Keeps the context's Resources, the source of every table this class reads.
	 */
	public PYMethod(Context context){
		mContext = context;
		mResources = mContext.getResources();
	}
	
	/**
	 * Predicts only when the last selected candidate ends with LPYStr; either way it returns the
	 * size of mCandidatesList, which is left as it was when no prediction runs.
	 */
	public int imGetPredictsNum(String LPYStr){
		String LPYStr_HanZi = "";
		String LPYStr_PinYin = "";
		//lengend
		if (mPYCandSelected_HanZi.endsWith(LPYStr)){
			// Prediction keys on the last character and the last syllable, e.g. a selection "西安"
			// with pinyin "xi'an" gives "安" and "an".
			LPYStr_HanZi = mPYCandSelected_HanZi.substring(mPYCandSelected_HanZi.length() - 1);
			LPYStr_PinYin = F_ExtractLastPinYinFromString(mPYCandSelected_PinYin);
			F_PYLengendSearch(LPYStr_HanZi, LPYStr_PinYin);
		}
		return mCandidatesList.size();
	}
	
	//Records the chosen candidate, whose last character imGetPredictsNum predicts from
	public void imSetCandSelected(int choiceId){
		// choiceId indexes the current candidate lists, so it must come from the latest search or
		// prediction and be below both list sizes.
		mPYCandSelected_HanZi = mCandidatesList.get(choiceId);
		mPYCandSelected_PinYin = mCandidatesList_PinYin.get(choiceId);
	}
	
    public boolean candidatesFromApp(){
    	return false;
    }
    
    public boolean isCandidatesListEmpty(){
    	return mCandidatesList.size() == 0 ? true:false;
    }
    
	/**
	 * An empty string clears every result list and returns 0; otherwise the lowercased input is
	 * cut into syllables and searched, and the candidate count is returned, which is 0 when
	 * nothing matched or there were more than four syllables.
	 */
	public int imSearch(String LPYStr){
		int result = 0;
		if(LPYStr.length() == 0){
			imResetSearch();
		} else{
			F_PYStringSearch(LPYStr.toLowerCase());
			F_PYHanZiSimpleSearch();		
			result = mCandidatesList.size();
		}
		return result;
	}
	
	private void imResetSearch(){
		mCandidatesList_PinYin.clear();
		mCandidatesList.clear();
		mPageStart.clear();
		mCandidateMarginExtra.clear();
		mPinYinDecodeList.clear();
	}
    
    /**
     * True only when the next page has a recorded start that still lies inside the candidate list.
     * Example: mPageStart [0, 14] with 20 candidates gives true for page 0 and false for page 1,
     * as no start is recorded for page 2.
     */
    public boolean pageForwardable(int currentPage){
    	boolean result = false;
		if(mPageStart.size() <= currentPage + 1){
			result = false;
		}
		else if(mPageStart.elementAt(currentPage + 1) >= mCandidatesList.size()){
			//已经是最后一页
		} else{
			result = true;
		}
		return result;
    }
    
    /**
     * Any page after the first can go back; no list is consulted.
     */
    public boolean pageBackwardable(int currentPage){
    	boolean result = false;
		if(currentPage <= 0)result = false;
		else result = true;
		return result;
    }
    
	
	/*--------------------------------------------------
	模块：拼音分离
	说明：将拼音字符串分解为可解码的拼音，结果存放在mPinYinDecodeList中
	变量定义：
	        LPYStr：为拼音查询字符串
	示例：
				西联 xi'lian
	----------------------------------------------------*/
	
	//++ 字符串输入法
	public void F_PYStringSearch(String LPYStr){
		
		// First pass: tag each letter in IntShengMuPos. Second pass: cut the text at those tags
		// and validate each piece against the syllable tables.
		String LSubStr, LSubStrTemp, StrBeforeN, StrAfterN, StrBeforeG, StrAfterG;
		
		// Every tag starts as YM, so vowels the first pass skips keep that value.
		F_PYStringSearchReset();
		for(int i=0; i<LPYStr.length(); ++i){
			LSubStr = LPYStr.substring(i, i+1);
			// An apostrophe forces a cut: it is tagged PH and the letter after it SM, and that
			// letter is skipped here so no rule can retag it.
			if(LSubStr.equals("'")){
				IntShengMuPos[i] = IntPYType_PH;
				IntShengMuPos[i+1] = IntPYType_SM;
				++i;
				continue;
			}
			// z, c or s before h makes a two-letter ZCSH initial and both letters are consumed;
			// any other z, c or s is SM, and a final one ends the pass.
			if(LSubStr.equalsIgnoreCase("z") || LSubStr.equalsIgnoreCase("c") || LSubStr.equalsIgnoreCase("s")){
				if(i >= LPYStr.length()-1){
					IntShengMuPos[i] = IntPYType_SM; break;
				} else{
					LSubStrTemp = LPYStr.substring(i+1, i+2);
					if(LSubStrTemp.equalsIgnoreCase("h")){
						IntShengMuPos[i] = IntPYType_ZCSH;
						IntShengMuPos[i+1] = IntPYType_ZCSH;
						++i;
					} else {
						IntShengMuPos[i] = IntPYType_SM;
					}
				}
				continue;
			}
			if (F_IsYuanYinChar(LSubStr)) continue;
			// A consonant in first place always starts a syllable.
			if(i==0){
				IntShengMuPos[i] = IntPYType_SM;
				continue;
			}
			
			//特殊处理 ng声母 ganzhen
			//eng韵母 xiangying
			if(LSubStr.equalsIgnoreCase("n")){
				if(i==LPYStr.length()-1){
					StrBeforeN = LPYStr.substring(i-1, i);
					if(F_IsYuanYinChar(StrBeforeN))
						IntShengMuPos[i] = IntPYType_YM;
					else
						IntShengMuPos[i] = IntPYType_SM;
				} else{
					StrAfterN = LPYStr.substring(i+1, i+2);
					if(F_IsYuanYinChar(StrAfterN)){
						IntShengMuPos[i] = IntPYType_SM;
					} else{
						StrBeforeN = LPYStr.substring(i-1, i);
						if(F_IsYuanYinChar(StrBeforeN))
							IntShengMuPos[i] = IntPYType_YM;
						else{
							IntShengMuPos[i] = IntPYType_SM;
						}
					}
				}
				continue;
			}
			
			// A g is YM only when it closes "ng" after a vowel and no vowel follows; otherwise it
			// starts a syllable. Example "xianggang": the g at 4 is YM, the g at 5 is SM before a,
			// and the final g is YM, so the text is cut once, before index 5.
			if(LSubStr.equalsIgnoreCase("g")){
				if(i==LPYStr.length()-1){
					StrBeforeG = LPYStr.substring(i-1, i);
					if(StrBeforeG.equalsIgnoreCase("n")){
						if(i>=2){
							StrBeforeG = LPYStr.substring(i-2, i-1);
							if(F_IsYuanYinChar(StrBeforeG))
								IntShengMuPos[i] = IntPYType_YM;
							else
								IntShengMuPos[i] = IntPYType_SM;
						} else{
							IntShengMuPos[i] = IntPYType_SM;
						}
						
					} else{
						IntShengMuPos[i] = IntPYType_SM;
					}
				} else{
					StrAfterG = LPYStr.substring(i+1, i+2);
					if(F_IsYuanYinChar(StrAfterG))
						IntShengMuPos[i] = IntPYType_SM;
					else{
						StrBeforeG = LPYStr.substring(i-1, i);
						if(StrBeforeG.equalsIgnoreCase("n")){
							if(i>=2){
								StrBeforeG = LPYStr.substring(i-2, i-1);
								if(F_IsYuanYinChar(StrBeforeG))
									IntShengMuPos[i] = IntPYType_YM;
								else
									IntShengMuPos[i] = IntPYType_SM;
							} else{
								IntShengMuPos[i] = IntPYType_SM;
							}
						} else{
							IntShengMuPos[i] = IntPYType_SM;
						}
					}
				}
				continue;
			}
			// Every other consonant starts a syllable.
			IntShengMuPos[i] = IntPYType_SM;
		}
		//++ 字符串输入法：拼音分离
		int LPYPosStart = 0;
		int LPYPosStop;
		String LStrPYSect, LStrPYValid;
		mPinYinDecodeList.clear();
		//*将拼音字符串分可解码分解
		for(int i = 1; i < LPYStr.length(); ++i){
			//从第二个字母开始，如果当前字母是声声母、PH或ZCSH型就截取
			//当前字母的前一个字符串LStrPYSect并将其拼成拼音
			if((IntShengMuPos[i] != IntPYType_SM) && (IntShengMuPos[i] != IntPYType_PH) && (IntShengMuPos[i] != IntPYType_ZCSH)){
				continue;
			}
			// Do not cut between the z, c or s and the h of a ZCSH pair that opens the current
			// piece.
			if((IntShengMuPos[LPYPosStart] == IntPYType_ZCSH) && (i == LPYPosStart+1)){
				continue;
			}
			LPYPosStop = i;
			LStrPYSect = LPYStr.substring(LPYPosStart, LPYPosStop);
			while(LStrPYSect.length() > 0){
				//解析LStrPYSect的前一部分是什么拼音 ，并返回
				LStrPYValid = F_ValidatePinYinL1(LStrPYSect);
				// No syllable fits, because the piece begins with i, u or v: tag the cut IUV and
				// stop, leaving mPinYinDecodeList with only the syllables accepted before it.
				if(LStrPYValid.length() == 0){
					IntShengMuPos[i] = IntPYType_IUV;
					return;
				}
				mPinYinDecodeList.add(LStrPYValid);
				//if the whole word is a PinYin
				if(LStrPYValid.equalsIgnoreCase(LStrPYSect)){
					// At an apostrophe, i steps onto the following letter, so the next piece
					// starts after the apostrophe; the loop's own increment then moves past that
					// letter.
					if (IntShengMuPos[i] == IntPYType_PH)
                        ++i;
                    LPYPosStart = i;
                    break;
				}
				// The piece held more than one syllable, so work continues on what is left after
				// the accepted prefix; e.g. if "xian" is accepted only as "xi", "an" is tried
				// next.
				LStrPYSect = LStrPYSect.substring(LStrPYValid.length());
				// What is left would start a syllable with i, u or v, which no syllable does, so
				// cutting stops and its first letter is tagged IUV.
				if(LStrPYSect.startsWith("i") || LStrPYSect.startsWith("I") || LStrPYSect.startsWith("u") || LStrPYSect.startsWith("U") || LStrPYSect.startsWith("v") || LStrPYSect.startsWith("V"))  {
					IntShengMuPos[i-LStrPYSect.length()] = IntPYType_IUV;
          			return;
                }
				// Tag the new syllable start as SM so the tags match the cut.
				IntShengMuPos[i-LStrPYSect.length()] = IntPYType_SM;
			}
		}
		// The last piece runs to the end of the input and is cut the same way; a failure here is
		// tagged at the index just past the input.
		LPYPosStop = LPYStr.length();
		LStrPYSect = LPYStr.substring(LPYPosStart, LPYPosStop);
		while(LStrPYSect.length() > 0){
			LStrPYValid = F_ValidatePinYinL1(LStrPYSect);
			if(LStrPYValid.length() == 0){
				IntShengMuPos[LPYPosStop] = IntPYType_IUV;
				return;
			}
			mPinYinDecodeList.add(LStrPYValid);
			if(LStrPYValid.equalsIgnoreCase(LStrPYSect))
				return;
			
			LStrPYSect = LStrPYSect.substring(LStrPYValid.length());
			if(LStrPYSect.startsWith("i") || LStrPYSect.startsWith("I") || LStrPYSect.startsWith("u") || LStrPYSect.startsWith("U") || LStrPYSect.startsWith("v") || LStrPYSect.startsWith("V"))  {
				IntShengMuPos[LPYPosStop - LStrPYSect.length()] = IntPYType_IUV;
				return;
              }
			IntShengMuPos[LPYPosStop - LStrPYSect.length()] = IntPYType_SM;
		}
		return;
	}
	
	// 简单通配符查询
	private void F_PYHanZiSimpleSearch(){
		// Decode and candidate lists are reset first, so more than four syllables, or a search
		// that finds nothing, leaves the candidates empty.
		int LPYCount = mPinYinDecodeList.size();
		mDecodeList_HanZi.clear();
		mDecodeList_PinYin.clear();
		mDecodeList_Freq.clear();
		mCandidatesList = new Vector<String>();
		mCandidatesList_PinYin = new Vector<String>();
		
		// 超过4个拼音时不查找
		if(LPYCount <= 4){
			switch(LPYCount){
			case 0:break;
			case 1:
				F_SeachPYHanZiTabL1(mPinYinDecodeList.get(LPYCount-1));
				break;
			case 2:
				F_SeachPYHanZiTabL2(mPinYinDecodeList.get(0),
						mPinYinDecodeList.get(1));
				break;
			case 3:
				F_SeachPYHanZiTabL3(mPinYinDecodeList.get(0),
						mPinYinDecodeList.get(1),
						mPinYinDecodeList.get(2));
				break;
			case 4:
				F_SeachPYHanZiTabL4(mPinYinDecodeList.get(0),
						mPinYinDecodeList.get(1),
						mPinYinDecodeList.get(2),
						mPinYinDecodeList.get(3));
				break;
			default:break;
			}
			// The candidate fields become the decode lists themselves, not copies, so a later
			// clear() of a decode list also empties any held reference to these candidates. The
			// search's result flag is not checked because a failed search leaves the lists empty.
			mCandidatesList = mDecodeList_HanZi;
			mCandidatesList_PinYin = mDecodeList_PinYin;
		}
	}
	
	//++ word Lengend
	private List<String> mDecodeList_HanZi = new Vector<String>();
	/**
	 * Parallel working lists of the searches: index k of each describes one entry.
	 */
	private List<String> mDecodeList_PinYin = new Vector<String>();
	/**
	 * Frequencies matching mDecodeList_HanZi, filled only by F_PYLengendSearch and the
	 * full-syllable branch of F_SeachPYHanZiTabL1; F_PYLengendSearch zeroes them while ranking.
	 */
	private Vector<Integer> mDecodeList_Freq = new Vector<Integer>();
	
	//联想查找：查找以LStrHanZi开头的词组
	//返回：是否找到联想结果
	public boolean F_PYLengendSearch(String LStrHanZi, String LStrPY){
		String StrName;
		int[] LPYTabL2_Freq;
		String[] LPYTabL2_HanZi;
		String[] LPYTabL2_PinYin;
		
		mDecodeList_HanZi = new Vector<String>();
		mDecodeList_PinYin = new Vector<String>();
		mDecodeList_Freq = new Vector<Integer>();
		
		mCandidatesList = new Vector<String>();
		mCandidatesList_PinYin = new Vector<String>();
		
		// LStrPY must be listed in the PYYunMuTabL2_ table of its initial group before its own
		// tables are opened; "an", for instance, is looked up under "aeo".
		String LStrSM = F_ExtractShengMuOfPinYin(LStrPY);
		StrName = "PYYunMuTabL2_"+LStrSM;
		int ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
		String[] LPYTabL2_YunMu = mResources.getStringArray(ResourceID);
		
		int I1;
		for(I1 = 0; I1<LPYTabL2_YunMu.length; ++I1){
			if(LPYTabL2_YunMu[I1].equalsIgnoreCase(LStrPY))
				break;
		}
		if(I1 < LPYTabL2_YunMu.length){
			StrName = "PYFreqTabL2_"+LStrPY;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			LPYTabL2_Freq = mResources.getIntArray(ResourceID);
			
			StrName = "PYPinYinTabL2_"+LStrPY;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			LPYTabL2_PinYin = mResources.getStringArray(ResourceID);
			
			StrName = "PYHanZiTabL2_"+LStrPY;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			LPYTabL2_HanZi = mResources.getStringArray(ResourceID);
			
			// The whole table is scanned because the match is on the Chinese text, not on a sorted
			// pinyin run.
			for(I1 =0; I1<LPYTabL2_HanZi.length; ++I1){
				if(LPYTabL2_HanZi[I1].startsWith(LStrHanZi)){
					mDecodeList_HanZi.add(LPYTabL2_HanZi[I1]);
					mDecodeList_PinYin.add(LStrPY + "'" + LPYTabL2_PinYin[I1]);
					mDecodeList_Freq.add(LPYTabL2_Freq[I1]);
				}
			}

			if(mDecodeList_HanZi.size() == 0)
				return false;
			
			int TotalCount = mDecodeList_HanZi.size();
			if(TotalCount == 1){
				mCandidatesList.add(mDecodeList_HanZi.get(0));
				mCandidatesList_PinYin.add(mDecodeList_PinYin.get(0));
			}
			else{
				// Each round takes the highest remaining frequency, with the lowest index winning
				// ties, and sets it to 0 so it is not taken again. Example: frequencies [5, 9, 5]
				// give the order 1, 0, 2.
				for(I1 = 0; I1< TotalCount; I1++){
					int LMaxFreq = 0;
					int LMaxIndex = 0;
					int LIntFreq;
					for(int J = 0; J<TotalCount; J++){
						LIntFreq = mDecodeList_Freq.get(J);
						if(LMaxFreq < LIntFreq){
							LMaxFreq = LIntFreq;
							LMaxIndex = J;
						}
					}
					mCandidatesList.add(mDecodeList_HanZi.get(LMaxIndex));
					mCandidatesList_PinYin.add(mDecodeList_PinYin.get(LMaxIndex));
					mDecodeList_Freq.set(LMaxIndex, 0);
				}
			}
			return true;
		}
		return false;
	}
	    
	// HanZi to String
	public String StrHanZi = "";
	public String StrPinYin = "";
	public String StrFreq = "";
	
	/**
	 * Joins every candidate and its pinyin into StrHanZi and StrPinYin, each item followed by a
	 * space; StrFreq is left as it is.
	 */
	public void F_PYHanZiToString(){
		StrHanZi = "";
		StrPinYin = "";
		for(int I=0; I<mCandidatesList.size(); ++I){
			StrHanZi += mCandidatesList.get(I) + " ";
			StrPinYin += mCandidatesList_PinYin.get(I) + " ";
		}
	}
	
	// 重置拼音分离的状态
	private void F_PYStringSearchReset() {
		// Every entry goes back to IntPYType_YM, which is 0.
		for(int I1=0; I1 < IntShengMuPos.length ; I1++){
			IntShengMuPos[I1] = IntPYType_YM;
		}
		mPinYinDecodeList.clear();
	}
	
	// 该函数用于判断是否是元音字符
	private boolean F_IsYuanYinChar(String LStr){
		for(int I=0; I < Str_YuanYinTab.length; I++){
			if((LStr.equalsIgnoreCase(Str_YuanYinTab[I]))){
				return true;
			}
		}
		return false;
	}
	
	// i、u、v不能作为拼音的开头
	private boolean F_IsIllegalYuanYinChar(String LStr){
		// Starting at index 3 of Str_YuanYinTab tests only i, u and v, so that table's order
		// matters.
		for(int I=3; I < Str_YuanYinTab.length ; I++){
			if((LStr.equalsIgnoreCase(Str_YuanYinTab[I]))){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the longest prefix of LStr listed in the syllable table of its initial group, or the
	 * first letter when no prefix of two or more letters is listed. It returns an empty string
	 * only when LStr starts with i, u or v. Example "xian": PYYunMuTabL1_x is checked for "xian",
	 * "xia" and "xi" in turn, and "x" is the fallback. LStr must be non-empty, which the cutting
	 * loops ensure.
	 */
	private String F_ValidatePinYinL1(String LStr) {
		String  LStrSub, LStrFirst, LStrTemp;
		String StrName;
		String[] StrArr;
		int Int_I = 0;
			LStrSub = LStr;
			LStrFirst = LStr.substring(0, 1);
			if(!F_IsIllegalYuanYinChar(LStrFirst)){
				if(F_IsYuanYinChar(LStrFirst)){
					StrName = "PYYunMuTabL1_aeo";
				} else if(LStr.length() <= 1){
					// A lone consonant comes back as it is, so a typed initial by itself counts as
					// an abbreviated syllable.
					return LStrSub;
				}
				else{
					LStrTemp = LStr.substring(0, 2);
					if((LStrTemp.equalsIgnoreCase("zh")) || (LStrTemp.equalsIgnoreCase("ch")) || (LStrTemp.equalsIgnoreCase("sh"))){
						// A bare zh, ch or sh also comes back without a table lookup.
						if(LStr.length() == 2){
							return LStrSub; 
						}
						StrName = "PYYunMuTabL1_" + LStrTemp;
					} else{
						StrName = "PYYunMuTabL1_" + LStrFirst;
					}
				}
				int ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
				
				StrArr = mResources.getStringArray(ResourceID);
				while(LStrSub.length() > 1){
					for(Int_I = 0; Int_I<StrArr.length; ++Int_I){
						if(LStrSub.equalsIgnoreCase(StrArr[Int_I])) {
							return LStrSub;
						}
					}
					LStrSub = LStrSub.substring(0, LStrSub.length()-1);
				}
				
				return LStrSub;			
			}
		
		return "";
	}
	
	/**
	 * Cap on the candidates of most searches and the row size of the pooling buffers; the
	 * full-syllable branch of F_SeachPYHanZiTabL1, the branch of F_SeachPYHanZiTabL2 where both
	 * syllables are full, and F_PYLengendSearch return every match instead.
	 */
	private final static int ReturnNumL1 = 14;

	/**
	 * One syllable. A full syllable lists its whole character table; an abbreviated one such as
	 * "x" or "zh" merges the top entries of every syllable listed under that initial.
	 */
	private void F_SeachPYHanZiTabL1(String LPY1){
		String StrName;
		String[] StringTempHanZi;
		int[] IntTempFreq;
		int IntTempCount;
		mDecodeList_HanZi.clear();
		mDecodeList_PinYin.clear();
		if(F_IsFullPinYinString(LPY1)){
			StrName = "PYHanZiTabL1_"+LPY1;
	        int ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			StringTempHanZi = mResources.getStringArray(ResourceID);
			
			StrName = "PYFreqTabL1_"+LPY1;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			IntTempFreq = mResources.getIntArray(ResourceID);
			
			IntTempCount = StringTempHanZi.length;
			// Entries are copied from the last table entry to the first.
			for(int I1=0; I1 < IntTempCount; I1++){
				mDecodeList_HanZi.add(StringTempHanZi[IntTempCount-1-I1]);
				mDecodeList_PinYin.add(LPY1);
				mDecodeList_Freq.add(IntTempFreq[IntTempCount-1-I1]);
			}
		}else{
			String[][] LPYTabL1_HanZi;
			int[][] LPYTabL1_Freq;
			String[] LPYTabTemp_HanZi;
			int[] LPYTabTemp_Freq;
			int LPYTabL1_SizeCount = 0;
			
			StrName = "PYYunMuTabL1_"+LPY1;
			int ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			String[] LPYTabL1_YunMu = mResources.getStringArray(ResourceID);
			int LPYLen_YunMu = LPYTabL1_YunMu.length;
			int[] LPYPointerTab = new int[LPYLen_YunMu];
			
			// One row per syllable, each holding up to ReturnNumL1 entries taken from the end of
			// that syllable's table; unused slots keep frequency 0 and so lose to any positive
			// frequency.
			LPYTabL1_HanZi = new String[LPYLen_YunMu][ReturnNumL1];
			LPYTabL1_Freq = new int[LPYLen_YunMu][ReturnNumL1];
			
			for(int PY1Index = 0;PY1Index < LPYTabL1_YunMu.length; ++PY1Index){
				StrName = "PYHanZiTabL1_" + LPYTabL1_YunMu[PY1Index];
				ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
				LPYTabTemp_HanZi = mResources.getStringArray(ResourceID);
				
				StrName = "PYFreqTabL1_" + LPYTabL1_YunMu[PY1Index];
				ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);				
				LPYTabTemp_Freq = mResources.getIntArray(ResourceID);
				
				int IntLoadCount ;
				if(LPYTabTemp_HanZi.length > ReturnNumL1)
					IntLoadCount = ReturnNumL1;
				else 
					IntLoadCount = LPYTabTemp_HanZi.length;
				
				LPYTabL1_SizeCount += IntLoadCount;
				for(int I1 = 0; I1 < IntLoadCount; I1++){
					LPYTabL1_HanZi[PY1Index][I1] = LPYTabTemp_HanZi[LPYTabTemp_HanZi.length-1-I1];
					LPYTabL1_Freq[PY1Index][I1] = LPYTabTemp_Freq[LPYTabTemp_Freq.length-1-I1];
				}
			}
			
			if(LPYTabL1_SizeCount > ReturnNumL1)
				LPYTabL1_SizeCount = ReturnNumL1;
			
			// 每次从各韵母的当前位置中取出频率最高的汉字
			for(int I1 = 0; I1 < LPYTabL1_SizeCount; I1++){
				int LMaxFreq = 0;
				int LMaxIndex = 0;
				
				// Only the current head of each row is compared, then the winning row's pointer
				// advances; at most ReturnNumL1 rounds run, so no pointer is read beyond index
				// ReturnNumL1 - 1.
				for(int J = 0; J < LPYLen_YunMu; ++J){
					if(LMaxFreq < LPYTabL1_Freq[J][LPYPointerTab[J]]){
						LMaxFreq = LPYTabL1_Freq[J][LPYPointerTab[J]];
						LMaxIndex = J;
					}
				}
				mDecodeList_HanZi.add(LPYTabL1_HanZi[LMaxIndex][LPYPointerTab[LMaxIndex]]);
				// Each entry's pinyin is the syllable of the row it came from.
				mDecodeList_PinYin.add(LPYTabL1_YunMu[LMaxIndex]);
				LPYPointerTab[LMaxIndex]++;
			}
		}
	}

	/**
	 * Two syllables, each full or abbreviated. With a full first syllable it opens that syllable's
	 * two-syllable tables and takes the run of entries whose second syllable matches LPY2; the
	 * table must keep matching entries adjacent, because the scan stops at the first mismatch.
	 * Returns false when nothing matches.
	 */
	private boolean F_SeachPYHanZiTabL2(String LPY1, String LPY2) {
		String StrName;
		String[] LPYTabL2_YunMu;
		String[] LPYTabL2_PinYin;
		String[] LPYTabTemp_PinYin;		
		String[] LPYTabL2_HanZi;
		String[] LPYTabTemp_HanZi;
		int[] LPYTabL2_Freq;
		int[] LPYTabTemp_Freq;
		int I1, J, LPYTabL2_SizeCount = 0;
		int IntPYStart, IntPYStop, IntLoadCount, IntPYCount;	
		mDecodeList_HanZi.clear();
		mDecodeList_PinYin.clear();
		int ResourceID;
		if(F_IsFullPinYinString(LPY1)){
			String LStrSM = F_ExtractShengMuOfPinYin(LPY1);
			StrName = "PYYunMuTabL2_"+LStrSM;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			LPYTabL2_YunMu = mResources.getStringArray(ResourceID);		
		
			for(I1 = 0; I1<LPYTabL2_YunMu.length; ++I1){
				if(LPYTabL2_YunMu[I1].equalsIgnoreCase(LPY1)){
					break;
				}
			}

			// The first syllable must be listed under its initial group, or its tables are never
			// opened.
			if(I1 >= LPYTabL2_YunMu.length){
				return false;
			}
			
			StrName = "PYPinYinTabL2_"+LPY1;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			LPYTabL2_PinYin = mResources.getStringArray(ResourceID);
			boolean BPYL2Full = F_IsFullPinYinString(LPY2);
			String StrL2Cmp;
			for(I1 = 0; I1<LPYTabL2_PinYin.length; ++I1){
				if(BPYL2Full){
					StrL2Cmp = LPYTabL2_PinYin[I1];
				}else{
					// An abbreviated LPY2 is compared with each entry's initial, so "x" matches
					// both "xi" and "xian", while "z" does not match "zhang", whose initial is
					// "zh".
					StrL2Cmp = F_ExtractShengMuOfPinYin(LPYTabL2_PinYin[I1]);
				}
				if(LPY2.equalsIgnoreCase(StrL2Cmp)){
					break;
				}
			}
			if(I1 >= LPYTabL2_PinYin.length){
				return false;	
			}
			
			StrName = "PYFreqTabL2_"+LPY1;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			LPYTabL2_Freq = mResources.getIntArray(ResourceID);
		
			StrName = "PYHanZiTabL2_"+LPY1;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			LPYTabL2_HanZi = mResources.getStringArray(ResourceID);
		
			IntPYStart = I1;
			IntPYStop = I1;
		
			for(IntPYStop = I1 ; IntPYStop < LPYTabL2_PinYin.length; ++IntPYStop){
				if(BPYL2Full){
					StrL2Cmp =LPYTabL2_PinYin[IntPYStop];
				}else{
					StrL2Cmp = F_ExtractShengMuOfPinYin(LPYTabL2_PinYin[IntPYStop]);
				}
				if(!LPY2.equalsIgnoreCase(StrL2Cmp)) {
					break;
				}
			}
			
			IntPYCount = IntPYStop - IntPYStart;
			IntLoadCount = IntPYCount;
			// The cap applies only when LPY2 is abbreviated; two full syllables return every
			// match.
			if(!BPYL2Full && (IntLoadCount > ReturnNumL1))
			IntLoadCount = ReturnNumL1;
			
			// Same frequency selection as F_PYLengendSearch, limited to the run starting at
			// IntPYStart.
			for(I1 = 0; I1 < IntLoadCount; ++I1){
				int LMaxFreq = 0;
				int LMaxIndex = 0;
				for(J = 0; J < IntPYCount; J++){
					if(LMaxFreq < LPYTabL2_Freq[IntPYStart + J]){
						LMaxFreq = LPYTabL2_Freq[IntPYStart + J];
						LMaxIndex = J;
					}
				}
				mDecodeList_HanZi.add(LPYTabL2_HanZi[IntPYStart + LMaxIndex]);
				// Candidate pinyin joins both syllables with an apostrophe, e.g. "xi'an".
				mDecodeList_PinYin.add(LPY1 + "'" + LPYTabL2_PinYin[IntPYStart + LMaxIndex]);
				LPYTabL2_Freq[IntPYStart + LMaxIndex] = 0;
			}
			return true;
		}
		else{
			// With an abbreviated first syllable, every first syllable under that initial is
			// scanned. At most ReturnNumL1 entries of its matching run are copied into one pool
			// before the top ReturnNumL1 are chosen.
			StrName = "PYYunMuTabL2_"+LPY1;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			LPYTabL2_YunMu = mResources.getStringArray(ResourceID);
			
			// Room for ReturnNumL1 entries per listed first syllable plus one more row, matching
			// the per-syllable cap applied below.
			int LIntTabSize = (LPYTabL2_YunMu.length + 1) * ReturnNumL1;
			LPYTabL2_HanZi = new String[LIntTabSize];
			LPYTabL2_PinYin = new String[LIntTabSize];
			LPYTabL2_Freq = new int[LIntTabSize];
			
			boolean BPYL2Full = false;
			String StrL2Cmp;
			if(F_IsFullPinYinString(LPY2))
				BPYL2Full = true;
			for(int PY1Index = 0;PY1Index < LPYTabL2_YunMu.length; ++PY1Index){
				StrName = "PYPinYinTabL2_"+LPYTabL2_YunMu[PY1Index];
				ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
				LPYTabTemp_PinYin = mResources.getStringArray(ResourceID);
				
				for(I1 = 0; I1<LPYTabTemp_PinYin.length; I1++){
					if(BPYL2Full){
						StrL2Cmp = LPYTabTemp_PinYin[I1];
					}else{
						StrL2Cmp = F_ExtractShengMuOfPinYin(LPYTabTemp_PinYin[I1]);
					}
					if(LPY2.equalsIgnoreCase(StrL2Cmp)){
						break;
					}
				}
				// This first syllable has no entry matching LPY2, so go on to the next one.
				if(I1 >= LPYTabTemp_PinYin.length){
					continue;
				}
			
				IntPYStart = I1;
				IntPYStop = I1;
				for(IntPYStop = I1 ; IntPYStop < LPYTabTemp_PinYin.length; IntPYStop++){
					if(BPYL2Full){
						StrL2Cmp = LPYTabTemp_PinYin[IntPYStop];
					}else{
						StrL2Cmp = F_ExtractShengMuOfPinYin(LPYTabTemp_PinYin[IntPYStop]);
					}
					if(!LPY2.equalsIgnoreCase(StrL2Cmp)){
						break;
					}
				}
			
				IntPYCount = IntPYStop - IntPYStart;
			
				StrName = "PYHanZiTabL2_" + LPYTabL2_YunMu[PY1Index];
				ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
				LPYTabTemp_HanZi = mResources.getStringArray(ResourceID);
			
				StrName = "PYFreqTabL2_" + LPYTabL2_YunMu[PY1Index];
				ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
				LPYTabTemp_Freq = mResources.getIntArray(ResourceID);
				
				IntLoadCount = IntPYCount;
				if(IntLoadCount > ReturnNumL1)
					IntLoadCount = ReturnNumL1;
			
				for(I1 = 0; I1 < IntLoadCount; I1++){
					LPYTabL2_HanZi[LPYTabL2_SizeCount] = LPYTabTemp_HanZi[IntPYStart + I1];
					LPYTabL2_PinYin[LPYTabL2_SizeCount] = LPYTabL2_YunMu[PY1Index] + "'" + LPYTabTemp_PinYin[IntPYStart + I1];
					LPYTabL2_Freq[LPYTabL2_SizeCount] = LPYTabTemp_Freq[IntPYStart + I1];
					LPYTabL2_SizeCount++;
				}
			}
		
			// No first syllable under the initial had a matching run.
			if(LPYTabL2_SizeCount == 0){
				return false;
			}
		
			int LoadCount = LPYTabL2_SizeCount;
			if(LoadCount > ReturnNumL1){
				LoadCount = ReturnNumL1;
			}
		
			for(I1 = 0; I1 < LoadCount; I1++){
				int LMaxFreq = 0;
				int LMaxIndex = 0;
			
				for(J = 0; J < LPYTabL2_SizeCount; J++){
					if(LMaxFreq < LPYTabL2_Freq[J]){
						LMaxFreq = LPYTabL2_Freq[J];
						LMaxIndex = J;
					}
				}
			
				mDecodeList_HanZi.add(LPYTabL2_HanZi[LMaxIndex]);
				mDecodeList_PinYin.add(LPYTabL2_PinYin[LMaxIndex]);
				LPYTabL2_Freq[LMaxIndex] = 0; 
		
			}
		}
		return true;
	}

	/**
	 * Three syllables. Each entry of the PYPinYinTabL3_ table for the first syllable stores the
	 * second and third syllables separated by a space or apostrophe, read back with
	 * F_ExtractPinYinFromString. An entry matches when both equal LPY2 and LPY3, or have their
	 * initials when those are abbreviated. Unlike the two-syllable search, the full-first-syllable
	 * branch always caps at ReturnNumL1.
	 */
	private boolean F_SeachPYHanZiTabL3(String LPY1, String LPY2, String LPY3) {
		String StrName;
		mDecodeList_HanZi.clear();
		mDecodeList_PinYin.clear();
		int ResourceID;
		if(F_IsFullPinYinString(LPY1)){
			String LStrSM = F_ExtractShengMuOfPinYin(LPY1);
			StrName = "PYYunMuTabL3_"+LStrSM;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			String[] LPYTabL3_YunMu = mResources.getStringArray(ResourceID);
			int I1;
			
			for(I1 = 0; I1<LPYTabL3_YunMu.length; ++I1){
				if(LPYTabL3_YunMu[I1].equalsIgnoreCase(LPY1)) 
					break;
				}
			
			if(I1 >= LPYTabL3_YunMu.length) 
				return false;
			
			StrName = "PYPinYinTabL3_"+LPY1;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			String[] LPYTabL3_PinYin = mResources.getStringArray(ResourceID);
			boolean BLPY2Full = F_IsFullPinYinString(LPY2);
			boolean BLPY3Full = F_IsFullPinYinString(LPY3);
			String StrLPY2Cmp,LStrLPY,StrLPY3Cmp;
		
			for(I1 = 0; I1<LPYTabL3_PinYin.length; ++I1){
				LStrLPY = LPYTabL3_PinYin[I1];
				LStrLPY = F_ExtractPinYinFromString(LStrLPY,0);
				if(BLPY2Full){
					StrLPY2Cmp = LStrLPY;
				}else{
					StrLPY2Cmp = F_ExtractShengMuOfPinYin(LStrLPY);
				}
			
				if(LPY2.equalsIgnoreCase(StrLPY2Cmp)){
					LStrLPY = LPYTabL3_PinYin[I1];
					LStrLPY = F_ExtractPinYinFromString(LStrLPY,1);
					if(BLPY3Full){
						StrLPY3Cmp = LStrLPY;
					}else{
						StrLPY3Cmp = F_ExtractShengMuOfPinYin(LStrLPY);
					}
					if(LPY3.equalsIgnoreCase(StrLPY3Cmp)) 
						break;
				}
			}
			if(I1 >= LPYTabL3_PinYin.length) 
				return false;
			int IntPYStart = I1;
			// The run resumes one past the found entry, which is already known to match.
			int IntPYStop = I1+1;
		
			for(; IntPYStop < LPYTabL3_PinYin.length; ++IntPYStop){
				LStrLPY = LPYTabL3_PinYin[IntPYStop];
				LStrLPY = F_ExtractPinYinFromString(LStrLPY,0);
				if(BLPY2Full){
					StrLPY2Cmp = LStrLPY;
				}else{
					StrLPY2Cmp = F_ExtractShengMuOfPinYin(LStrLPY);
				}
				if(!LPY2.equalsIgnoreCase(StrLPY2Cmp))
					break;
	    
				LStrLPY = LPYTabL3_PinYin[IntPYStop];
				LStrLPY = F_ExtractPinYinFromString(LStrLPY,1);
				if(BLPY3Full){
					StrLPY3Cmp = LStrLPY;
				}else{
					StrLPY3Cmp = F_ExtractShengMuOfPinYin(LStrLPY);
				}
				if(!LPY3.equalsIgnoreCase(StrLPY3Cmp)) 
					break;
			}
		
		
			StrName = "PYFreqTabL3_"+LPY1;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			int[] LPYTabL3_Freq = mResources.getIntArray(ResourceID);
			StrName = "PYHanZiTabL3_"+LPY1;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			String[] LPYTabL3_HanZi = mResources.getStringArray(ResourceID);
		
			int IntPYCount = IntPYStop - IntPYStart;
			int IntLoadCount = IntPYCount;        
			if(IntLoadCount > ReturnNumL1)
				IntLoadCount = ReturnNumL1;
		
			for(I1=0; I1<IntLoadCount; I1++){
				int LMaxFreq = 0;
				int LMaxIndex = 0;
		
				for(int J=0; J < IntPYCount; J++){
					if(LMaxFreq < LPYTabL3_Freq[IntPYStart+J]){
						LMaxFreq = LPYTabL3_Freq[IntPYStart+J];
						LMaxIndex = J;
					}
				}
				mDecodeList_HanZi.add(LPYTabL3_HanZi[IntPYStart + LMaxIndex]);
				// Spaces in the stored pair become apostrophes, so the pinyin reads
				// first'second'third.
				mDecodeList_PinYin.add(LPY1 + "'" + LPYTabL3_PinYin[IntPYStart + LMaxIndex].replace(' ', '\''));
				LPYTabL3_Freq[IntPYStart + LMaxIndex] = 0;
			}
			return true;
		}else{
			// Abbreviated first syllable: pools up to ReturnNumL1 matches from every syllable
			// under that initial, then picks the top ReturnNumL1 by frequency, as the two-syllable
			// search does.
			StrName = "PYYunMuTabL3_"+LPY1;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			String[] LPYTabL3_YunMu = mResources.getStringArray(ResourceID);
			int I1,LIntTabSize;
			int LPYTabL3_SizeCount = 0;
			LIntTabSize = (LPYTabL3_YunMu.length + 1) * ReturnNumL1;
			String[] LPYTabL3_HanZi = new String[LIntTabSize];
			String[] LPYTabL3_PinYin = new String[LIntTabSize];
			int[] LPYTabL3_Freq = new int[LIntTabSize];
		
			String[] LPYTabTemp_HanZi;
			String[] LPYTabTemp_PinYin;
			int[] LPYTabTemp_Freq;
		
			boolean BLPY2Full = F_IsFullPinYinString(LPY2);
			boolean BLPY3Full = F_IsFullPinYinString(LPY3);
		
			String StrL3Cmp2;
			String StrLPY2Cmp;
			String StrLPY3Cmp;
		
			for(int PY1Index = 0;PY1Index < LPYTabL3_YunMu.length; PY1Index++){
				StrName = "PYPinYinTabL3_"+LPYTabL3_YunMu[PY1Index];
				ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
				LPYTabTemp_PinYin = mResources.getStringArray(ResourceID);
		
				for(I1 = 0; I1<LPYTabTemp_PinYin.length; ++I1){
					String LStrL3PY;
					LStrL3PY = LPYTabTemp_PinYin[I1];
					LStrL3PY = F_ExtractPinYinFromString(LStrL3PY,0);
		
					if(BLPY2Full){
						StrL3Cmp2 =LStrL3PY;
					}else{
						StrL3Cmp2 = F_ExtractShengMuOfPinYin(LStrL3PY);
					}
					if(LPY2.equalsIgnoreCase(StrL3Cmp2)){
						LStrL3PY = LPYTabTemp_PinYin[I1];
						LStrL3PY = F_ExtractPinYinFromString(LStrL3PY,1);
						if(BLPY3Full){
							StrLPY3Cmp = LStrL3PY;
						}else{
							StrLPY3Cmp = F_ExtractShengMuOfPinYin(LStrL3PY);
						}
						if(LPY3.equalsIgnoreCase(StrLPY3Cmp)) 
							break;
					}
				}
				if(I1 >= LPYTabTemp_PinYin.length){
					continue;
				}
		
				int IntPYStart = I1;
				int IntPYStop = I1+1;
				if(I1 < LPYTabTemp_PinYin.length){
					for(; IntPYStop < LPYTabTemp_PinYin.length; IntPYStop++){
						String LStrL3PY;
						LStrL3PY = LPYTabTemp_PinYin[IntPYStop];
						LStrL3PY = F_ExtractPinYinFromString(LStrL3PY,0);
						if(BLPY2Full){
							StrLPY2Cmp = LStrL3PY;
						}else{
							StrLPY2Cmp = F_ExtractShengMuOfPinYin(LStrL3PY);
						}
					
						if(!LPY2.equalsIgnoreCase(StrLPY2Cmp)){
							break;
						}
					
						LStrL3PY = LPYTabTemp_PinYin[IntPYStop];
						LStrL3PY = F_ExtractPinYinFromString(LStrL3PY,1);
						if(BLPY3Full){
							StrLPY3Cmp = LStrL3PY;
						}else{
							StrLPY3Cmp = F_ExtractShengMuOfPinYin(LStrL3PY);
						}
						if(!LPY3.equalsIgnoreCase(StrLPY3Cmp)) 
							break;
					}
					int IntPYCount = IntPYStop - IntPYStart;
			
					StrName = "PYHanZiTabL3_" + LPYTabL3_YunMu[PY1Index];
					ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
					LPYTabTemp_HanZi = mResources.getStringArray(ResourceID);
					StrName = "PYFreqTabL3_" + LPYTabL3_YunMu[PY1Index];
					ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
					LPYTabTemp_Freq = mResources.getIntArray(ResourceID);
					
					int IntLoadCount = IntPYCount;
					if(IntLoadCount > ReturnNumL1)
						IntLoadCount = ReturnNumL1;
					for(I1 = 0; I1 < IntLoadCount; I1++){
						LPYTabL3_HanZi[LPYTabL3_SizeCount] = LPYTabTemp_HanZi[IntPYStart + I1];
						LPYTabL3_PinYin[LPYTabL3_SizeCount] = LPYTabL3_YunMu[PY1Index] + "'" + LPYTabTemp_PinYin[IntPYStart + I1].replace(' ', '\'');
						LPYTabL3_Freq[LPYTabL3_SizeCount] = LPYTabTemp_Freq[IntPYStart + I1];
						LPYTabL3_SizeCount++;
					}
				}
			}
			if(LPYTabL3_SizeCount == 0){ 
				return false;
			}
		
			int LoadCount = LPYTabL3_SizeCount;
			if(LoadCount > ReturnNumL1){
				LoadCount = ReturnNumL1;
			}
		
			for(I1 = 0; I1 < LoadCount; I1++){
				int LMaxFreq = 0;
				int LMaxIndex = 0;
		
				for(int J = 0; J < LPYTabL3_SizeCount; J++){
					if(LMaxFreq < LPYTabL3_Freq[J]){
						LMaxFreq = LPYTabL3_Freq[J];
						LMaxIndex = J;
					}
				}
				mDecodeList_HanZi.add(LPYTabL3_HanZi[LMaxIndex]);
				mDecodeList_PinYin.add(LPYTabL3_PinYin[LMaxIndex]);
				LPYTabL3_Freq[LMaxIndex] = 0; 
			}
		}
		return true;
	}
	
	/**
	 * Four syllables, the same scheme as three, with the fourth syllable stored at position 2 of
	 * each entry. It gives the decode lists new Vector objects instead of clearing them, which
	 * works because F_PYHanZiSimpleSearch reads the fields only after this returns.
	 */
	private boolean F_SeachPYHanZiTabL4(String LPY1, String LPY2, String LPY3, String LPY4) {
		String StrName;
		mDecodeList_HanZi = new Vector<String>();
		mDecodeList_PinYin = new Vector<String>();
		
		int ResourceID;
		if(F_IsFullPinYinString(LPY1)){
			String LStrSM = F_ExtractShengMuOfPinYin(LPY1);
			StrName = "PYYunMuTabL4_"+LStrSM;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			String[] LPYTabL4_YunMu = mResources.getStringArray(ResourceID);
			int I1;
		
			for(I1 = 0; I1<LPYTabL4_YunMu.length; ++I1){
				if(LPYTabL4_YunMu[I1].equalsIgnoreCase(LPY1)) 
					break;
			}
		
			if(I1 >= LPYTabL4_YunMu.length) 
				return false;
		
			StrName = "PYPinYinTabL4_"+LPY1;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			String[] LPYTabL4_PinYin = mResources.getStringArray(ResourceID);
			boolean BLPY2Full = F_IsFullPinYinString(LPY2);
			boolean BLPY3Full = F_IsFullPinYinString(LPY3);
			boolean BLPY4Full = F_IsFullPinYinString(LPY4);
		
			String LStrLPY, LStrLPY2, LStrLPY3, LStrLPY4;
			String StrLPY2Cmp, StrLPY3Cmp, StrLPY4Cmp;
		
			for(I1 = 0; I1<LPYTabL4_PinYin.length; ++I1){
				LStrLPY = LPYTabL4_PinYin[I1];
				LStrLPY2 = F_ExtractPinYinFromString(LStrLPY,0);
				if(BLPY2Full){
					StrLPY2Cmp = LStrLPY2;
				}else{
					StrLPY2Cmp = F_ExtractShengMuOfPinYin(LStrLPY2);
				}
			
				if(LPY2.equalsIgnoreCase(StrLPY2Cmp)){
					LStrLPY3 = F_ExtractPinYinFromString(LStrLPY,1);
					if(BLPY3Full){
						StrLPY3Cmp = LStrLPY3;
					}else{
						StrLPY3Cmp = F_ExtractShengMuOfPinYin(LStrLPY3);	
					}				

					if(LPY3.equalsIgnoreCase(StrLPY3Cmp)){
						LStrLPY4 = F_ExtractPinYinFromString(LStrLPY,2);
						if(BLPY4Full){
							StrLPY4Cmp = LStrLPY4;
						}else{
							StrLPY4Cmp = F_ExtractShengMuOfPinYin(LStrLPY4);	
						}
						if(LPY4.equalsIgnoreCase(StrLPY4Cmp)){
							break;
						}
					}
				}
			}
		
			if(I1 >= LPYTabL4_PinYin.length) 
				return false;
		
			int IntPYStart = I1;
			int IntPYStop = I1+1;
			for(; IntPYStop < LPYTabL4_PinYin.length; ++IntPYStop){
				LStrLPY = LPYTabL4_PinYin[IntPYStop];
				LStrLPY2 = F_ExtractPinYinFromString(LStrLPY, 0);
				if(BLPY2Full){
					StrLPY2Cmp = LStrLPY2;
				}else{
					StrLPY2Cmp = F_ExtractShengMuOfPinYin(LStrLPY2);
				}
			
			
				if(!LPY2.equalsIgnoreCase(StrLPY2Cmp))
					break;
				LStrLPY3 = F_ExtractPinYinFromString(LStrLPY, 1);
				if(BLPY3Full){
					StrLPY3Cmp = LStrLPY3;
				}else{
					StrLPY3Cmp = F_ExtractShengMuOfPinYin(LStrLPY3);
				}
				if(!LPY3.equalsIgnoreCase(StrLPY3Cmp))
					break;
				LStrLPY4 = F_ExtractPinYinFromString(LStrLPY, 2);
				if(BLPY4Full){
					StrLPY4Cmp = LStrLPY4;
				}else {
					StrLPY4Cmp = F_ExtractShengMuOfPinYin(LStrLPY4);
				}
				if(!LPY4.equalsIgnoreCase(StrLPY4Cmp))
					break;
			}		
		
			StrName="PYFreqTabL4_" + LPY1;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			int[] LPYTabL4_Freq = mResources.getIntArray(ResourceID);
				
			StrName="PYHanZiTabL4_" + LPY1;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			String[] LPYTabL4_HanZi = mResources.getStringArray(ResourceID);
			
			int IntPYCount = IntPYStop - IntPYStart;
			int IntLoadCount = IntPYCount;
			
			if(IntLoadCount > ReturnNumL1){
				IntLoadCount = ReturnNumL1;
			}
			
			for(I1=0; I1<IntLoadCount; I1++){
				int LMaxFreq = 0;
				int LMaxIndex = 0;
				for(int J = 0; J < IntPYCount; ++J){
					if(LMaxFreq < LPYTabL4_Freq[IntPYStart + J]){
						LMaxFreq = LPYTabL4_Freq[IntPYStart + J];
						LMaxIndex = J;
					}
				}
				mDecodeList_HanZi.add(LPYTabL4_HanZi[IntPYStart + LMaxIndex]);
				mDecodeList_PinYin.add(LPY1 + "'" + LPYTabL4_PinYin[IntPYStart + LMaxIndex].replace(' ', '\''));
				LPYTabL4_Freq[IntPYStart + LMaxIndex] = 0;
			}
			return true;
		}else{
			StrName = "PYYunMuTabL4_"+LPY1;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			String[] LPYTabL4_YunMu = mResources.getStringArray(ResourceID);
			int I1,LIntTabSize;
			int LPYTabL4_SizeCount = 0;
			LIntTabSize = (LPYTabL4_YunMu.length +1) * ReturnNumL1;
			String[] LPYTabL4_HanZi = new String[LIntTabSize];
			String[] LPYTabL4_PinYin = new String[LIntTabSize];
			int[] LPYTabL4_Freq = new int[LIntTabSize];
		
			String[] LPYTabTemp_HanZi;
			String[] LPYTabTemp_PinYin;
			int[] LPYTabTemp_Freq;
		
			boolean BLPY2Full = F_IsFullPinYinString(LPY2); 
			boolean BLPY3Full = F_IsFullPinYinString(LPY3);
			boolean BLPY4Full = F_IsFullPinYinString(LPY4);
		
			String LStrLPY, LStrLPY2, LStrLPY3, LStrLPY4;
			String StrLPY2Cmp,StrLPY3Cmp,StrLPY4Cmp;
			int IntPYStart, IntPYStop, IntPYCount, IntLoadCount;
		
			for(int PY1Index = 0; PY1Index < LPYTabL4_YunMu.length; PY1Index++){
				StrName = "PYPinYinTabL4_" + LPYTabL4_YunMu[PY1Index];
				ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
				LPYTabTemp_PinYin = mResources.getStringArray(ResourceID);
				for(I1 = 0; I1<LPYTabTemp_PinYin.length; ++I1){
					LStrLPY = LPYTabTemp_PinYin[I1];
					LStrLPY2 = F_ExtractPinYinFromString(LStrLPY,0);
					if(BLPY2Full){
						StrLPY2Cmp =LStrLPY2;
					}
					else{
						StrLPY2Cmp = F_ExtractShengMuOfPinYin(LStrLPY2);
					}
					if(LPY2.equalsIgnoreCase(StrLPY2Cmp)){
						LStrLPY3 = F_ExtractPinYinFromString(LStrLPY, 1);
						if(BLPY3Full)
							StrLPY3Cmp = LStrLPY3;
						else
							StrLPY3Cmp = F_ExtractShengMuOfPinYin(LStrLPY3);
						if(LPY3.equalsIgnoreCase(StrLPY3Cmp)){
							LStrLPY4 = F_ExtractPinYinFromString(LStrLPY, 2);
							if(BLPY4Full)
								StrLPY4Cmp = LStrLPY4;
							else
								StrLPY4Cmp = F_ExtractShengMuOfPinYin(LStrLPY4);
							if(LPY4.equalsIgnoreCase(StrLPY4Cmp)){
								break;
							}
						}
					}
				}
				// Only syllables with a matching run add to the pool.
				if(I1 < LPYTabTemp_PinYin.length){
					IntPYStart = I1;
					IntPYStop = I1+1;
				} else{
					continue;
				}
				for(; IntPYStop < LPYTabTemp_PinYin.length; ++IntPYStop){
					LStrLPY = LPYTabTemp_PinYin[IntPYStop];
					LStrLPY2 = F_ExtractPinYinFromString(LStrLPY, 0);
					if(BLPY2Full)
						StrLPY2Cmp = LStrLPY2;
					else
						StrLPY2Cmp = F_ExtractShengMuOfPinYin(LStrLPY2);
					if(!LPY2.equalsIgnoreCase(StrLPY2Cmp)){
						break;
					}
					LStrLPY3 = F_ExtractPinYinFromString(LStrLPY, 1);
					if(BLPY3Full)
						StrLPY3Cmp = LStrLPY3;
					else
						StrLPY3Cmp = F_ExtractShengMuOfPinYin(LStrLPY3);
	    
					if(!LPY3.equalsIgnoreCase(StrLPY3Cmp))
						break;
					LStrLPY4 = F_ExtractPinYinFromString(LStrLPY, 2);
					if(BLPY4Full)
						StrLPY4Cmp = LStrLPY4;
					else
						StrLPY4Cmp = F_ExtractShengMuOfPinYin(LStrLPY4);
					if(!LPY4.equalsIgnoreCase(StrLPY4Cmp))
						break;
				}      
				IntPYCount = IntPYStop-IntPYStart;    
				StrName = "PYHanZiTabL4_" + LPYTabL4_YunMu[PY1Index];
				ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
				LPYTabTemp_HanZi = mResources.getStringArray(ResourceID);
				StrName = "PYFreqTabL4_" + LPYTabL4_YunMu[PY1Index];
				ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
				LPYTabTemp_Freq = mResources.getIntArray(ResourceID);
				IntLoadCount = IntPYCount;     
				if(IntLoadCount > ReturnNumL1)
					IntLoadCount = ReturnNumL1;

				for(I1 = 0; I1 < IntLoadCount; I1++){
					LPYTabL4_HanZi[LPYTabL4_SizeCount] = LPYTabTemp_HanZi[IntPYStart + I1];
					LPYTabL4_PinYin[LPYTabL4_SizeCount] = LPYTabL4_YunMu[PY1Index] + "'" + LPYTabTemp_PinYin[IntPYStart + I1].replace(' ', '\'');
					LPYTabL4_Freq[LPYTabL4_SizeCount] = LPYTabTemp_Freq[IntPYStart + I1];
					LPYTabL4_SizeCount++;   
				}
			}
		
			if(LPYTabL4_SizeCount == 0) 
				return false;
		
			int LoadCount = LPYTabL4_SizeCount;
			if(LoadCount > ReturnNumL1){
				LoadCount = ReturnNumL1;
			}
	
			for(I1 = 0; I1 < LoadCount; ++I1){
				int LMaxFreq = 0;
				int LMaxIndex = 0;
		
				for(int J = 0; J < LPYTabL4_SizeCount; J++){
					if(LMaxFreq < LPYTabL4_Freq[J]){
						LMaxFreq = LPYTabL4_Freq[J];
						LMaxIndex = J;
					}
				}
				mDecodeList_HanZi.add(LPYTabL4_HanZi[LMaxIndex]);
				mDecodeList_PinYin.add(LPYTabL4_PinYin[LMaxIndex]);
				LPYTabL4_Freq[LMaxIndex] = 0; 
			}	
		}
		return true;	
	}
	
	//Check if it is a full PinYin
	private boolean F_IsFullPinYinString(String LPYStr) {
		boolean result = true;
		if(LPYStr.length() == 1){
			if(LPYStr.equalsIgnoreCase("a") ||
			   LPYStr.equalsIgnoreCase("e") ||
			   LPYStr.equalsIgnoreCase("o")){
							
			}else{ 
				result = false;
			}
		}else{
			String StrTemp = LPYStr.substring(0,1);
			if(StrTemp.equalsIgnoreCase("a") ||
			   StrTemp.equalsIgnoreCase("e") ||
			   StrTemp.equalsIgnoreCase("o")){
							
			}else{
				if(LPYStr.length() == 2){
					if(LPYStr.equalsIgnoreCase("zh") ||
					   LPYStr.equalsIgnoreCase("ch") ||
					   LPYStr.equalsIgnoreCase("sh")){
						result = false;
					}
				}
			}
		}	
		return result;
	}
	
	/**
	 * Returns the LPos-th syllable, counting from 0, of a string split on spaces or apostrophes:
	 * for "ba jie", 0 gives "ba" and 1 gives "jie". An LPos past the end gives the last syllable.
	 */
	private String F_ExtractPinYinFromString(String LPYStr, int LPos){
		String StrTemp;
		int LPYCount = 0;
		int LPYStart =0;
		int LPYStop =0;
		for(LPYStop = 0; LPYStop < LPYStr.length(); LPYStop++){
			StrTemp = LPYStr.substring(LPYStop,LPYStop+1);
			if(StrTemp.equalsIgnoreCase(" ") || StrTemp.equalsIgnoreCase("'")){
				if(LPYCount == LPos) 
					break;
				LPYStart = LPYStop+1;
				LPYCount++;
			}
		}
		return LPYStr.substring(LPYStart,LPYStop);
	}
	
	/**
	 * The result is the bare last syllable, so "xi'an" gives "an" and "xi" gives "xi".
	 */
	private String F_ExtractLastPinYinFromString(String LPYStr) {
		int LPYStart = LPYStr.lastIndexOf("\'") + 1;
		return LPYStr.substring(LPYStart);
	}
	
	/**
	 * Maps a syllable to the key of its initial group: zh, ch or sh when it starts so, "aeo" when
	 * its first letter is a vowel, otherwise that letter; "zhang" gives "zh", "an" gives "aeo",
	 * "xi" gives "x".
	 */
	private String F_ExtractShengMuOfPinYin(String LPYStr){
		String StrTemp;
		if(LPYStr.length() < 2){
			StrTemp = LPYStr;
		}else{
			StrTemp = LPYStr.substring(0,2);
			if((StrTemp.equalsIgnoreCase("zh")) || (StrTemp.equalsIgnoreCase("ch")) || (StrTemp.equalsIgnoreCase("sh"))){
				return StrTemp;
			}
			StrTemp = LPYStr.substring(0,1);
		}
		if(F_IsYuanYinChar(StrTemp)){
			return "aeo";
		}else{
			return StrTemp; 
		}
	}
	//--word Lengend
	public boolean F_SeachEnglish(String LStrEn){
		String StrName, StrHead;
		
		mCandidatesList = new Vector<String>();
		mCandidatesList_PinYin = new Vector<String>();
		Log.d(TAG, "F_SeachEnglish enter: " + LStrEn);
		LStrEn = LStrEn.toLowerCase();
		
		if((LStrEn.length() == 0) || ((LStrEn.startsWith("'")))){
			return false;  //查找无效则返回
		}
		

		int ResourceID;
		if(LStrEn.length() == 1){
			Log.d(TAG, "F_SeachEnglish LEN 1 ");
			StrName = "EnHeadTabL4_" + LStrEn;
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			String[] StringTempEnHead = mResources.getStringArray(ResourceID);
			int IntTempCount = StringTempEnHead.length;
			for(int I=0; I<IntTempCount; ++I){
				mCandidatesList.add(StringTempEnHead[I]);
			}
		}else{
			StrName = "EnHeadTabL4_" + LStrEn.substring(0, 1);
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			String[] StringTempEnHead = mResources.getStringArray(ResourceID);
			
			int I;
			StrHead = LStrEn;
			// Only the first two letters choose the word table; any further letters filter it.
			if(StrHead.length() > 2){
				StrHead = StrHead.substring(0, 2);
			}
			
			for(I = 0; I < StringTempEnHead.length; ++I){
				if(StrHead.equalsIgnoreCase(StringTempEnHead[I])){
					break;
				}
			}
			if(I>=StringTempEnHead.length){
				return false;
			}
			
			StrName = "EnWordTabL4_" + LStrEn.substring(0,2);
			ResourceID = mResources.getIdentifier(StrName, "array", PACKAGENAME);
			String[] StringTempEnWord = mResources.getStringArray(ResourceID);
			
			if(LStrEn.length() == 2){
				for(I = 0; I<StringTempEnWord.length; ++I){
					mCandidatesList.add(StringTempEnWord[I]);
				}
			}else{
				for(I = 0; I < StringTempEnWord.length; ++I){
					// The run starts at the first word that begins with the input but is not the
					// input itself; e.g. if the table holds "app" then "apple", input "app" starts
					// at "apple".
					if(StringTempEnWord[I].startsWith(LStrEn.toLowerCase()) && !StringTempEnWord[I].equalsIgnoreCase(LStrEn)){
						break;
					}
				}
				
				if( I >= StringTempEnWord.length){
					return false;
				}
				
				int IntPYStart = I;
				int IntPYStop = IntPYStart;
				// Words sharing the prefix must sit in one adjacent block, since the scan stops at
				// the first word without it.
				for(IntPYStop = IntPYStart; IntPYStop < StringTempEnWord.length; ++IntPYStop){
					if(!StringTempEnWord[IntPYStop].startsWith(LStrEn.toLowerCase())){
						break;
					}	
				}
				//至少需要两个匹配的单词
				if((IntPYStop - IntPYStart) < 2){
					return false;
				}
				for(I = IntPYStart; I < IntPYStop; ++I){
					mCandidatesList.add(StringTempEnWord[I]);
				}
			}
			Log.d(TAG, "F_SeachEnglish mCandidatesList.size = " + mCandidatesList.size());
		}
		return true;
	}
}
