/*
 * Turns a response XML string into a two-level map and then into model objects. xmlToMap returns a
 * map with exactly two keys, "RspHeader" and "RspBody", each holding a map from child element name
 * to its text, except that a body child named "List" holds the list built by ListElement.parse.
 * xmlMap2FileListInfoModels takes that map and reads only the "RspBody" entry, so the two methods
 * are meant to be called in that order. map2Object is separate: it copies map values into a new
 * object's fields by reflection.
 */
package cn.com.drabevia.aft4c.sdk.api.util;

import cn.com.drabevia.aft4c.sdk.api.model.query.FileListInfo;
import cn.com.drabevia.aft4c.sdk.api.model.xml.ListElement;
import cn.com.drabevia.aft4c.sdk.common.error.SdkError;
import cn.com.drabevia.aft4c.sdk.common.exception.AftSdkException;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Function:  Xml String 转化为Map
 *
 */
public class XmlUtil {

    private static Logger log = LoggerFactory.getLogger(XmlUtil.class);

    /**
     * xml String -> 双层HashMap
     *
     * @param xmlStr 待转xml string
     * @return rspMap
     * @throws AftSdkException e
     */
    public static HashMap xmlToMap(String xmlStr) throws AftSdkException {
        SAXReader saxReader = new SAXReader();
        // If the parser rejects this feature, the failure is only logged at warn level and parsing
        // still goes ahead.
        try {
            // 禁止DOCTYPE声明，防止外部实体注入
            saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (SAXException e) {
            log.warn("Unable to disable DOCTYPE declarations", e);
        }
        HashMap returnMap = new HashMap();
        HashMap headMap = new HashMap();
        HashMap bodyMap = new HashMap();
        ArrayList bodyList;
        ArrayList list = new ArrayList();
        // Any text before the XML declaration is cut off before parsing; a response with no
        // declaration at all is rejected.
        int index = xmlStr.indexOf("<?xml");
        if (index < 0) {
            log.error(xmlStr);
            throw new AftSdkException(SdkError.DEFAULT_ERROR, "Return packet format is abnormal");
        }
        InputSource inputSource = new InputSource(new StringReader(xmlStr.substring(index)));
        try {
            Document document = saxReader.read(inputSource);
            Element root = document.getRootElement();
            Iterator iter = root.elementIterator();
            while (iter.hasNext()) {
                Element rootChild = (Element) iter.next();
                // Any root child other than the two known sections makes the whole response fail,
                // even when valid sections came before it.
                if (rootChild.getName().equals("RspHeader") || rootChild.getName().equals("RspBody")) {
                    if (rootChild.getName().equals("RspBody")) {
                        Iterator iterChild = rootChild.elementIterator();
                        while (iterChild.hasNext()) {
                            Element bodyChild = (Element) iterChild.next();
                            if (bodyChild.getName().equals("List")) {
                                bodyList = ListElement.parse(bodyChild, list);
                                // Map keys are element names, so a repeated child name keeps only
                                // the last value seen.
                                bodyMap.put(bodyChild.getName(), bodyList);
                            } else {
                                // Body values are trimmed, but header values below are stored
                                // untrimmed.
                                bodyMap.put(bodyChild.getName(), bodyChild.getStringValue().trim());
                            }
                        }
                    }
                    if (rootChild.getName().equals("RspHeader")) {
                        Iterator iterChild = rootChild.elementIterator();
                        while (iterChild.hasNext()) {
                            Element headChild = (Element) iterChild.next();
                            headMap.put(headChild.getName(), headChild.getStringValue());
                        }
                    }
                } else {
                    log.error(xmlStr);
                    throw new AftSdkException(SdkError.DEFAULT_ERROR, "Return packet format is abnormal");
                }
            }
            // Both entries are always present, as empty maps when a section is missing, which lets
            // callers read them without a null check.
            returnMap.put("RspHeader", headMap);
            returnMap.put("RspBody", bodyMap);
        } catch (DocumentException e) {
            throw new AftSdkException(SdkError.DEFAULT_ERROR, "Packet message parsing failed", e);
        }
        return returnMap;
    }


    /**
     * xml双层map 转化为 FileListInfo Models
     *
     * @param xmlMap xml rspMap
     * @return list
     * @throws AftSdkException e
     */
    public static List<FileListInfo> xmlMap2FileListInfoModels(HashMap xmlMap) throws AftSdkException {
        String zero = "0";
        List<FileListInfo> fileListInfos = new ArrayList<>();
        HashMap bodyMap = (HashMap) xmlMap.get("RspBody");
        if (bodyMap.containsKey("List")) {
            ArrayList bodyList = (ArrayList) bodyMap.get("List");
            // Only the first entry of the parsed list is read; it must hold both "Records" and
            // "Record".
            HashMap bodyListMap = (HashMap) bodyList.get(0);
            // A count of "0" is reported as an SE_NOT_FOUND_QUERY error rather than as an empty
            // list, while a body with no List at all returns an empty list.
            if (zero.equals(bodyListMap.get("Records").toString())) {
                throw new AftSdkException(SdkError.SE_NOT_FOUND_QUERY, "Empty in the query file path");
            }
            ArrayList record = (ArrayList) bodyListMap.get("Record");
            for (Object object : record) {
                HashMap fileMap = (HashMap) object;
                FileListInfo fileListInfo = new FileListInfo();
                // Thousands separators are stripped before parsing, so "1,048,576" becomes
                // 1048576; any other non-digit throws NumberFormatException.
                fileListInfo.setFileSize(Long.parseLong(fileMap.get("FileSize").toString().replaceAll(",", "")));
                fileListInfo.setCreateTime(fileMap.get("CreateDate").toString());
                fileListInfo.setFileName(fileMap.get("FileName").toString());
                // FileType "0" marks an entry that is not a file; every other value, including an
                // empty string, counts as a file.
                fileListInfo.setFile(!fileMap.get("FileType").toString().equals(zero));
                fileListInfos.add(fileListInfo);
            }
        }
        return fileListInfos;

    }

    /**
     * map 转化为 任意Object Models
     *
     * @param map   map
     * @param clazz object Class
     * @return object
     */
    public static Object map2Object(Map<String, Object> map, Class<?> clazz) {

        // A null map yields null without creating an instance.
        if (map == null) {
            return null;
        }

        Object obj = null;
        try {
            // Needs an accessible no-argument constructor; a failure here or in any field
            // assignment is wrapped in AftSdkException below.
            obj = clazz.newInstance();
            // Only fields declared on clazz itself are filled, not inherited ones. A key missing
            // from the map sets its field to null, which a primitive field refuses.
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                int mod = field.getModifiers();
                // Static and final fields are skipped, so they keep the values set by the class
                // itself.
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                field.setAccessible(true);
                field.set(obj, map.get(field.getName()));
            }
        } catch (Exception e) {
            throw new AftSdkException(SdkError.DEFAULT_ERROR, "Map to " + clazz.getName() + " failed", e);
        }
        return obj;
    }

}
