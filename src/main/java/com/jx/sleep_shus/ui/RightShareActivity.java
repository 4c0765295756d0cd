package com.jx.sleep_shus.ui;

/**
 * The right side's share screen: the same screen as ShareActivity, opened with the right side's
 * score in the same extra.
 */
public class RightShareActivity extends ShareActivity {
}
