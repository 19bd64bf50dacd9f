/*
 * Parses manage-port replies, eight length digits followed by GBK-declared XML, into maps and
 * models. The tests also check the refusals for an empty list, a value that does not fit its
 * field, and malformed replies.
 */
package cn.com.drabevia.aft4c.sdk.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.drabevia.aft4c.sdk.api.model.query.FileListInfo;
import cn.com.drabevia.aft4c.sdk.api.model.query.TaskInfo;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class XmlUtilTest {

    /**
     * The length digits are left at zero, and the tests expect xmlToMap to read the XML after
     * them.
     */
    private static final String DECL = "00000000<?xml version=\"1.0\" encoding=\"GBK\"?>";

    @Test
    void listReplyBecomesFileListInfos() {
        HashMap map = XmlUtil.xmlToMap(DECL + "<aft><RspHeader><Status>0000</Status></RspHeader><RspBody><List>"
                + "<Records>2</Records>"
                + "<Record><FileName>/srv/a.txt</FileName><FileSize>1,048,576</FileSize><CreateDate>20261217</CreateDate><FileType>1</FileType></Record>"
                + "<Record><FileName>/srv/sub</FileName><FileSize>0</FileSize><CreateDate>20261216</CreateDate><FileType>0</FileType></Record>"
                + "</List></RspBody></aft>");
        // Child elements become nested maps keyed by tag name, so the status sits under RspHeader.
        assertEquals("0000", ((HashMap) map.get("RspHeader")).get("Status"));
        List<FileListInfo> files = XmlUtil.xmlMap2FileListInfoModels(map);
        assertEquals(2, files.size());
        assertEquals("/srv/a.txt", files.get(0).getFileName());
        // Grouping commas are expected to be dropped, so 1,048,576 becomes 1048576.
        assertEquals(1048576L, files.get(0).getFileSize());
        // FileType 1 marks a file and 0 a folder.
        assertTrue(files.get(0).isFile());
        assertFalse(files.get(1).isFile());
    }

    @Test
    void zeroRecordsIsAnEmptyQuery() {
        HashMap map = XmlUtil.xmlToMap(DECL + "<aft><RspHeader><Status>0000</Status></RspHeader>"
                + "<RspBody><List><Records>0</Records></List></RspBody></aft>");
        // Records 0 with no Record elements is expected to be an error rather than an empty list.
        AftSdkException e = assertThrows(AftSdkException.class, () -> XmlUtil.xmlMap2FileListInfoModels(map));
        assertEquals(SdkError.SE_NOT_FOUND_QUERY.getErrorCode(), e.getErrorCode());
    }

    @Test
    void valueThatDoesNotFitItsFieldIsRefused() {
        // taskCount cannot take the text two, so the conversion is expected to fail with the SDK's
        // exception.
        assertThrows(AftSdkException.class, () -> XmlUtil.map2Object(Collections.singletonMap("taskCount", "two"), TaskInfo.class));
    }

    @Test
    void malformedRepliesAreRefused() {
        // There is no XML declaration after the length digits.
        assertThrows(AftSdkException.class, () -> XmlUtil.xmlToMap("00000000<aft><RspHeader/></aft>"));
        // An element other than RspBody sits beside the header.
        assertThrows(AftSdkException.class, () -> XmlUtil.xmlToMap(DECL + "<aft><RspHeader/><Other/></aft>"));
        // The reply is cut off before its closing tags.
        assertThrows(AftSdkException.class, () -> XmlUtil.xmlToMap(DECL + "<aft><RspHeader>"));
    }
}
