/*
 * Parses one recognition result XML in two ways: with type wfst it gives a ContentResult whose
 * content is the content element, and with another type, such as sms, a DefaultResult whose
 * content is the rawtext. A truncated document still returns a result, with a failed status and an
 * empty tip.
 */
package com.vivo.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 38: a recognition result turned into its entries. */
@RunWith(RobolectricTestRunner.class)
public class ResultParserJobTest {
    /**
     * Holds both rawtext and content, so the two result types can be told apart by which one they
     * return.
     */
    private static final String XML = "<result><status>success</status><rawtext>打开天气</rawtext>"
            + "<desc>ok</desc><content>天气</content></result>";

    @Test
    public void contentTypeGivesContentOtherTypesTheRawText() {
        Result content = ResultParser.parseResult(XML, "wfst");
        assertTrue(content instanceof ContentResult);
        assertTrue(content.isSuccess());
        assertEquals("天气", content.getContent());
        assertEquals("ok", content.getDesc());

        Result other = ResultParser.parseResult(XML, "sms");
        assertTrue(other instanceof DefaultResult);
        assertEquals("打开天气", other.getContent());
    }

    @Test
    public void malformedInputKeepsDefaults() {
        // The document stops inside the status element, so no status is read: the result is not
        // successful and its tip stays empty.
        Result result = ResultParser.parseResult("<result><status>", "wfst");
        assertFalse(result.isSuccess());
        assertEquals("", result.getTip());
    }
}
