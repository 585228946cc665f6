/*
 * Tests ZBIME end to end through ImeHarness: each test types key notation and checks the editor
 * text, the composing span and the shown page. The expected pages depend on the shipped dictionary
 * and on the harness's 480-pixel layout; at that width "b" gives pages of nine and five
 * candidates. KeyClickShadow counts key clicks, and the vibrator is checked through Robolectric's
 * shadow.
 */
package com.android.ZBIME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZBIMETest.KeyClickShadow.class)
public class ZBIMETest {

    /** Records the sound effects that Robolectric's own shadow does not. */
    @Implements(AudioManager.class)
    public static class KeyClickShadow extends ShadowAudioManager {
        /**
         * The count is static, so a test that reads it first resets it to zero.
         */
        static int sKeyClicks;

        @Implementation
        protected void playSoundEffect(int effectType) {
            if (effectType == AudioManager.FX_KEYPRESS_STANDARD) sKeyClicks++;
        }
    }

    private final ImeHarness harness = new ImeHarness();

    @After
    public void stop() {
        // Destroying the service runs onDestroy, which releases Settings between tests.
        harness.controller.destroy();
    }

    @Test
    public void pinyinIsComposedAndSpaceCommitsTheFirstCandidate() {
        harness.type("nihao");
        assertEquals("nihao", harness.composing());
        assertEquals("[你好]", harness.page());
        // With candidates shown, Space chooses the highlighted one.
        harness.type(" ");
        assertEquals("你好", harness.text());
        assertEquals("", harness.composing());
    }

    @Test
    public void delEditsTheComposingAndItsCandidates() {
        harness.type("nih{DEL}");
        assertEquals("ni", harness.composing());
        assertEquals("[你] 尼 泥", harness.page());
        harness.type("{DEL}{DEL}");
        assertEquals("", harness.text());
        assertEquals("", harness.page());
        // The second DEL finds nothing composed and no candidates, so it goes to the editor, which
        // is already empty.
        harness.type("a{DEL}{DEL}");
        assertEquals("", harness.text());
    }

    @Test
    public void keysCommitLettersOrGoOnToTheEditor() {
        // "zho" has no candidates, so Space commits the letters themselves.
        harness.type("zho ");
        assertEquals("zho", harness.text());
        // A leading apostrophe goes to the editor as plain text. xi' is then composed, and Enter
        // commits it raw.
        harness.type("'xi'{ENTER}");
        assertEquals("zho'xi'", harness.text());
        // DEL with nothing composed deletes the editor's last apostrophe. The second apostrophe of
        // "x''" is refused. text includes the composing "x'".
        harness.type("{DEL}x''");
        assertEquals("x'", harness.composing());
        assertEquals("zho'xix'", harness.text());
        for (int i = 0; i < 60; i++) harness.type("a");
        assertEquals(59, harness.composing().length());
    }

    @Test
    public void aDigitChoosesOnTheShownPageAndArrowsTurnIt() {
        Button left = (Button) harness.container.findViewById(R.id.arrow_left);
        Button right = (Button) harness.container.findViewById(R.id.arrow_right);
        harness.type("b");
        assertEquals("[不] 把 被 比 便 白 办 报 本", harness.page());
        assertFalse(left.isEnabled());
        assertTrue(right.isEnabled());
        right.performClick();
        assertEquals("[表] 别 并 部 帮", harness.page());
        assertTrue(left.isEnabled());
        assertFalse(right.isEnabled());
        // DPAD_LEFT from the first candidate of page 1 moves to the last candidate of page 0.
        harness.type("{DPAD_LEFT}");
        assertEquals("不 把 被 比 便 白 办 报 [本]", harness.page());
        assertFalse(left.isEnabled());
        // DPAD_RIGHT returns to 表 on page 1, then 2 picks the second candidate of that page.
        harness.type("{DPAD_RIGHT}2");
        assertEquals("别", harness.text());
    }

    @Test
    public void aPredictionAddsTheRestOfItsPhraseAndPredictsAgain() {
        harness.type("zhong1");
        assertEquals("中", harness.text());
        assertEquals("[中国] 中心 中间 中文 中学", harness.page());
        // Space chooses 中国, but only 国 is committed, and predictions for 中国 follow.
        harness.type(" ");
        assertEquals("中国", harness.text());
        assertEquals("[国家]", harness.page());
        harness.type("{DEL}");
        assertEquals("", harness.page());
        assertEquals("中国", harness.text());
        // 1 commits 我. The letter m then starts a new composing even while predictions are shown.
        harness.type("wo1m");
        assertEquals("中国我m", harness.text());
        assertEquals("m", harness.composing());
    }

    @Test
    public void tapsAndSwipesOnTheCandidateView() {
        harness.type("b");
        // A left swipe turns forward, a downward swipe turns back, and an upward swipe turns
        // forward again. A further left swipe on the last page changes nothing.
        swipe(200, 20, 20, 20);
        assertEquals("[表] 别 并 部 帮", harness.page());
        assertTrue(harness.container.findViewById(R.id.arrow_left).isEnabled());
        swipe(20, 0, 20, 200);
        assertEquals("[不] 把 被 比 便 白 办 报 本", harness.page());
        swipe(20, 200, 20, 0);
        swipe(200, 20, 20, 20);
        assertEquals("[表] 别 并 部 帮", harness.page());
        swipe(20, 20, 200, 20);
        // At this width, x = 40 falls in the second cell of the first page.
        tap(40);
        assertEquals("把", harness.text());
    }

    @Test
    public void keysClickAndVibrateOnlyWhenSet() {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The setters change the Settings instance the harness's service loaded, so the next key
        // follows them.
        Settings.setKeySound(false);
        Settings.setVibrate(false);
        KeyClickShadow.sKeyClicks = 0;
        harness.type("n");
        assertEquals(0, KeyClickShadow.sKeyClicks);
        assertFalse(shadowOf(vibrator).isVibrating());
        Settings.setKeySound(true);
        Settings.setVibrate(true);
        harness.type("i");
        assertEquals(1, KeyClickShadow.sKeyClicks);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The first Enter commits "ni" and clicks. The second Enter finds nothing composed and is
        // not consumed, so it makes no click.
        harness.type("{ENTER}{ENTER}");
        assertEquals(2, KeyClickShadow.sKeyClicks);
    }

    @Test
    public void shiftSpaceCyclesTheModesAndTheNextStartKeepsIt() {
        // Shift+Space drops "ni" and switches to direct English; a second press switches to
        // English words and stores that mode. A new service starts in it, and one more press wraps
        // around to pinyin.
        harness.type("ni{SHIFT+SPACE}");
        assertEquals("", harness.text());
        assertEquals("", harness.page());
        harness.type("{SHIFT+SPACE}");
        ImeHarness next = new ImeHarness();
        next.type("th");
        assertEquals("[that] the their them then there these they", next.page());
        next.type("{SHIFT+SPACE}n");
        assertEquals("[那] 能 你 呢 年 难 内 拿 尼", next.page());
        next.controller.destroy();
    }

    @Test
    public void englishDirectCommitsAtOnce() {
        // Shift+C gives C; the digit and punctuation pass through unchanged. Under caps lock d is
        // typed then deleted and e gives E; Space and Enter give the space and the newline.
        harness.type("{SHIFT+SPACE}ab{SHIFT+C}1{COMMA}{SEMICOLON}{CAPS_LOCK}d{DEL}e {ENTER}");
        assertEquals("abC1,;E \n", harness.text());
        assertEquals("", harness.composing());
    }

    @Test
    public void englishWordsAreComposedAndChosen() {
        harness.type("{SHIFT+SPACE}{SHIFT+SPACE}the");
        assertEquals("the", harness.composing());
        assertEquals("[their] them then there these they", harness.page());
        // Key 2 commits them. Shift+W gives W, and after caps lock ll gives LL, of which DEL
        // removes one; the composing WeL shows in text.
        harness.type("2{SHIFT+W}e{CAPS_LOCK}ll{DEL}");
        assertEquals("themWeL", harness.text());
        // Shift under caps gives a lower-case l, and Space commits the word with a space.
        harness.type("{SHIFT+L} ");
        assertEquals("themWeLl ", harness.text());
    }

    @Test
    public void symKeyCyclesTheSymbolTables() {
        // Five symbol keys give four characters: two from the main table, then the second table,
        // then symbols are off and a composes pinyin.
        harness.type("{SYM}ab{SYM}abr{SYM}a");
        assertEquals("!\uff0c\u2190\u56e7a", harness.text());
        assertEquals("a", harness.composing());
    }

    @Test
    public void altKeyCommitsTheFullWidthLabel() {
        // In pinyin mode, Alt with a key commits that key's label.
        harness.type("{ALT+B}{ALT+1}");
        assertEquals("\uff3d\uff01", harness.text());
    }

    /**
     * Down, move and up within 40 ms give GestureDetector a fast, straight drag, which it reports
     * as a fling.
     */
    private void swipe(float x1, float y1, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        harness.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        harness.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        harness.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /**
     * A down and an up at one point within 50 ms count as a single tap.
     */
    private void tap(float x) {
        long now = SystemClock.uptimeMillis();
        harness.view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
        harness.view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 20, 0));
    }
}
