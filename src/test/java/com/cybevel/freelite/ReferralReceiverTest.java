/*
 * Sends two install-referrer broadcasts through AppLauncher.sendReferrer. A plain uid is stored as
 * given, and a utm_source campaign string is stored as an empty string.
 */
package com.cybevel.freelite;

import static com.cybevel.freelite.AppLauncher.sendReferrer;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferralReceiverTest {

    @Test
    public void savesReferrerAndBlanksUtmSource() {
        assertEquals("u42", sendReferrer("u42"));
        assertEquals("", sendReferrer("utm_source=google&utm_medium=cpc"));
    }
}
