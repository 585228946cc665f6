/*
 * Checks PYMethod's searches against the shipped dictionary resources: full and abbreviated
 * pinyin, apostrophes as syllable breaks, predictions after a choice, English prefix words, and
 * clearing on empty input. One test serves replacement tables through a Resources subclass to give
 * a syllable 200 entries. The last test checks that every table a search can name exists and that
 * parallel tables have equal lengths. JUnit builds a new instance, and so a new py, for each test.
 */
package com.android.ZBIME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PYMethodTest {
    private final PYMethod py = new PYMethod(RuntimeEnvironment.getApplication());

    @Test
    public void fullPinyinAndInitialsFindWords() {
        assertTrue(py.imSearch("nihao") > 0);
        assertEquals("你好", py.mCandidatesList.get(0));
        // Initials only: each letter stands for the start of one syllable.
        py.imSearch("zg");
        assertTrue(py.mCandidatesList.contains("中国"));
        py.imSearch("bj");
        assertEquals("北京", py.mCandidatesList.get(0));
        py.imSearch("weishenme");
        assertEquals("为什么", py.mCandidatesList.get(0));
        py.imSearch("zhonghuaminzu");
        assertEquals("中华民族", py.mCandidatesList.get(0));
    }

    @Test
    public void anApostropheIsAHardBreak() {
        // The apostrophe forces two syllables. Without it "xian" is read as one syllable, and 西安
        // is never offered.
        py.imSearch("xi'an");
        assertEquals(Arrays.asList("xi", "an"), py.mPinYinDecodeList);
        assertEquals("西安", py.mCandidatesList.get(0));
        py.imSearch("xian");
        assertEquals(Arrays.asList("xian"), py.mPinYinDecodeList);
        assertEquals("现", py.mCandidatesList.get(0));
        assertFalse(py.mCandidatesList.contains("西安"));
    }

    @Test
    public void predictionsFollowTheChosenCandidate() {
        py.imSearch("zhong");
        // Choosing 中 and asking for predictions replaces mCandidatesList with phrases that start
        // with 中. mCandidatesList_PinYin then holds their syllables joined by apostrophes.
        py.imSetCandSelected(py.mCandidatesList.indexOf("中"));
        assertEquals(5, py.imGetPredictsNum("中"));
        assertEquals(Arrays.asList("中国", "中心", "中间", "中文", "中学"), py.mCandidatesList);
        assertEquals("zhong'guo", py.mCandidatesList_PinYin.get(0));

        py.imSearch("xi'an");
        py.imSetCandSelected(0);
        // 西安 has no predictions, so the count is zero.
        assertEquals(0, py.imGetPredictsNum("西安"));
    }

    @Test
    public void anAbbreviatedFirstSyllableTakesALongRunWithoutOverrunningItsPool() {
        Context app = RuntimeEnvironment.getApplication();
        Resources base = app.getResources();
        // The shipped dictionary has no run over 14 entries: zhong's tables get a run of 200.
        Map<Integer, Object> tables = new HashMap<>();
        String[][] runs = {{"L2", "guo", "中国"}, {"L3", "guo ren", "中国人"}, {"L4", "hua min zu", "中华民族"}};
        for (String[] run : runs) {
            String[] pinyins = new String[200];
            String[] hanzis = new String[200];
            int[] freqs = new int[200];
            Arrays.fill(pinyins, run[1]);
            Arrays.fill(hanzis, run[2]);
            for (int i = 0; i < 200; i++) {
                // The 200 frequencies are all different and rise with the index.
                freqs[i] = 100000 + i;
            }
            tables.put(id(base, "PYPinYinTab" + run[0] + "_zhong"), pinyins);
            tables.put(id(base, "PYHanZiTab" + run[0] + "_zhong"), hanzis);
            tables.put(id(base, "PYFreqTab" + run[0] + "_zhong"), freqs);
        }
        // Only the mapped ids are replaced; every other array still comes from the real resources.
        // The ContextWrapper hands these resources to PYMethod.
        Resources longRuns = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                return tables.containsKey(id) ? (String[]) tables.get(id) : super.getStringArray(id);
            }

            @Override
            public int[] getIntArray(int id) {
                return tables.containsKey(id) ? (int[]) tables.get(id) : super.getIntArray(id);
            }
        };
        PYMethod longPy = new PYMethod(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return longRuns;
            }
        });
        // 200 entries match, yet the count stays 14 and the phrase is still the first candidate.
        assertEquals(14, longPy.imSearch("zg"));
        assertEquals("中国", longPy.mCandidatesList.get(0));
        assertEquals(14, longPy.imSearch("zgr"));
        assertEquals("中国人", longPy.mCandidatesList.get(0));
        // zh, h, m and z are the initials of the four syllables of 中华民族.
        assertEquals(14, longPy.imSearch("zhhmz"));
        assertEquals("中华民族", longPy.mCandidatesList.get(0));
    }

    @Test
    public void englishWordsByPrefix() {
        assertTrue(py.F_SeachEnglish("t"));
        assertTrue(py.mCandidatesList.containsAll(Arrays.asList("th", "to")));
        assertTrue(py.F_SeachEnglish("th"));
        assertEquals("that", py.mCandidatesList.get(0));
        // A capital T still finds the lower-case words. The word equal to the prefix is not among
        // them, and the order is as listed.
        assertTrue(py.F_SeachEnglish("The"));
        assertEquals(Arrays.asList("their", "them", "then", "there", "these", "they"), py.mCandidatesList);
        assertFalse(py.F_SeachEnglish("xq"));
        // A prefix starting with an apostrophe finds no words.
        assertFalse(py.F_SeachEnglish("'a"));
    }

    @Test
    public void emptyInputEmptiesTheLists() {
        py.imSearch("nihao");
        // An empty search returns 0 and clears the candidates, their pinyin and the decoded
        // syllables.
        assertEquals(0, py.imSearch(""));
        assertTrue(py.isCandidatesListEmpty());
        assertTrue(py.mCandidatesList_PinYin.isEmpty());
        assertTrue(py.mPinYinDecodeList.isEmpty());
    }

    @Test
    public void everyTableTheSearchNamesExists() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String[] keys = "b c ch d f g h j k l m n p q r s sh t w x y z zh aeo".split(" ");
        for (String key : keys) {
            // For every syllable in a key's level-1 list, its characters and frequencies must have
            // equal lengths. The message names the syllable.
            for (String syllable : array(res, "PYYunMuTabL1_" + key)) {
                assertEquals(syllable, array(res, "PYHanZiTabL1_" + syllable).length,
                        res.getIntArray(id(res, "PYFreqTabL1_" + syllable)).length);
            }
            for (int level = 2; level <= 4; level++) {
                // For each first syllable at levels 2 to 4, the pinyin, phrase and frequency
                // tables must be parallel.
                for (String first : array(res, "PYYunMuTabL" + level + "_" + key)) {
                    int length = array(res, "PYPinYinTabL" + level + "_" + first).length;
                    assertEquals(first, length, array(res, "PYHanZiTabL" + level + "_" + first).length);
                    assertEquals(first, length, res.getIntArray(id(res, "PYFreqTabL" + level + "_" + first)).length);
                }
            }
        }
    }

    private static String[] array(Resources res, String name) {
        return res.getStringArray(id(res, name));
    }

    private static int id(Resources res, String name) {
        // getIdentifier returns 0 for a missing resource, so a missing table fails here with its
        // name as the message.
        int id = res.getIdentifier(name, "array", "com.android.ZBIME");
        assertNotEquals(name, 0, id);
        return id;
    }
}
