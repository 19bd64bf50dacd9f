/*
 * Turns one dom4j element into a map from each child's name to its trimmed text and appends that
 * map to the caller's list, which it returns. Record children are handed to Record.parse instead.
 */
package cn.com.drabevia.aft4c.sdk.api.model.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

public class ListElement {
  public static ArrayList parse(Element element, ArrayList list) {
    // One list is shared by every Record child, so the "Record" entry ends up holding a map for
    // each record.
    ArrayList recordList = new ArrayList();
    Map<Object, Object> listMap = new HashMap<>();
    Iterator<Element> iterChild = element.elementIterator();
    while (iterChild.hasNext()) {
      Element listChild = iterChild.next();
      if ("Record".equals(listChild.getName())) {
        listMap.put("Record", Record.parse(listChild, recordList));
        continue;
      } 
      // Children with repeated names overwrite earlier ones, keeping the last value.
      listMap.put(listChild.getName(), listChild.getStringValue().trim());
    } 
    list.add(listMap);
    return list;
  }
}
