package com.evrivex.manga.view.business.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The detail screen resumes reading at the chapter number taken from the last chapter title.
 */
public class DeviceUtilsTest {

    @Test
    public void lastNumberOfAChapterTitleIsTheChapterToResume() {
        assertEquals("12", DeviceUtils.extractLastNumber("Vol 3 Chapter 12"));
        assertEquals("10.5", DeviceUtils.extractLastNumber("Chapter 10.5"));
        assertEquals("4", DeviceUtils.extractLastNumber("Ch 3 4"));
        assertEquals("12", DeviceUtils.extractLastNumber("Chapter 12: The End"));
        assertEquals("", DeviceUtils.extractLastNumber("Prologue"));
    }
}
