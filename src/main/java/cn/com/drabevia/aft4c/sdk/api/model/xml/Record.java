/*
 * Maps each child of one record element from name to trimmed text and appends that map to the
 * caller's list, returning the same list. A repeated child name keeps only its last value.
 */
package cn.com.drabevia.aft4c.sdk.api.model.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

public class Record {
  public static ArrayList parse(Element recordChild, ArrayList recordList) {
    Map<Object, Object> recordMap = new HashMap<>();
    Iterator<Element> iterChild = recordChild.elementIterator();
    while (iterChild.hasNext()) {
      Element recordChildElement = iterChild.next();
      recordMap.put(recordChildElement.getName(), recordChildElement.getStringValue().trim());
    } 
    recordList.add(recordMap);
    return recordList;
  }
}
