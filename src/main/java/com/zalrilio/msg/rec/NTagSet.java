/*
 * Maps tag strings to their positions in the list given at construction, with reverse lookup by
 * position. Lookups try an exact match first, then fall back to a case-insensitive match through
 * an upper-cased copy of the map. That copy and the position list are each built lazily on first
 * need and then reused.
 */
package com.zalrilio.msg.rec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class NTagSet{

  LinkedHashMap tagIndexMap;
  private LinkedHashMap upperCaseIndexMap;
  private ArrayList tagList;

  public NTagSet(ArrayList tags){
    tagIndexMap = new LinkedHashMap(tags.size());
    for(int i=0; i<tags.size(); i++){
      String s = (String)tags.get(i);
      tagIndexMap.put(s, i);
    }
  }

  public boolean containsTag(String tag){
    if(getIndexByTagNoThrow(tag) != -1)
      return true;
    else
      return false;
  }

  /**
   * Returns -1 when neither the exact tag nor its upper-cased form is known; getIndexByTag turns
   * that -1 into FieldNotFoundException.
   */
  public int getIndexByTagNoThrow(String tag){
    Integer index = (Integer)tagIndexMap.get(tag);
    if(index != null) return index;
    else{
      // Built on the first miss and cached, so later changes to tagIndexMap are not reflected. If
      // two tags differ only in case, the one later in iteration order wins.
      if(upperCaseIndexMap == null){
        upperCaseIndexMap = new LinkedHashMap(tagIndexMap.size());
        for(Iterator it=tagIndexMap.entrySet().iterator(); it.hasNext();){
          Map.Entry e = (Map.Entry)it.next();
          upperCaseIndexMap.put(((String)e.getKey()).toUpperCase(), (Integer)e.getValue());
        }
      }
      String upperTag = tag.toUpperCase();
      index = (Integer)upperCaseIndexMap.get(upperTag);
      if(index != null) return index;
    }
    return -1;
  }

  public int getIndexByTag(String tag) throws FieldNotFoundException{
    int index = getIndexByTagNoThrow(tag);
    if(index != -1) return index;
    throw new FieldNotFoundException("Field "+tag+" was not found!");
  }

  public int size(){
    return tagIndexMap.size();
  }

  public String getTagByIndex(int index){
    // Keys come back in insertion order, so for distinct tags index i returns the i-th tag passed
    // to the constructor. The list is built once and cached.
    if(tagList == null) tagList = new ArrayList(tagIndexMap.keySet());
    return (String)tagList.get(index);
  }

}
