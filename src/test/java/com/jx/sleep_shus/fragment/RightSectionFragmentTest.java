package com.jx.sleep_shus.fragment;

/** LeftSectionFragmentTest's test run on the right zone tab. */
public class RightSectionFragmentTest extends LeftSectionFragmentTest {
    public RightSectionFragmentTest() {
        side = "r";
    }
}
