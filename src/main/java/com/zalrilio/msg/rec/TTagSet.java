/*
 * Maps each tag to its position in the list it was built from; the map keeps insertion order, so
 * its keys list the tags by position.
 */
package com.zalrilio.msg.rec;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TTagSet {
	LinkedHashMap indexByTag;
	
	private ArrayList tagList = null;
	
	public TTagSet(ArrayList tags) {
		// A repeated tag keeps its first place but takes the later index: tags 4, 4, 6 give 4 to
		// 1, 6 to 2, and size 2.
		this.indexByTag = new LinkedHashMap(tags.size());
		for (int i = 0; i < tags.size(); i++)
			indexByTag.put((Integer)tags.get(i), Integer.valueOf(i));
	}
	
	public boolean containsTag(Integer tag) {
		return indexByTag.containsKey(tag);
	}
	
	public int getIndexByTagNoThrow(Integer tag) throws FieldNotFoundException {
		Integer i =(Integer)indexByTag.get(tag);
		if (i != null) 
			return i.intValue();
		else
			return -1;
	}	
	
	public int getIndexByTag(Integer tag) throws FieldNotFoundException {
		Integer i =(Integer)indexByTag.get(tag);
		if (i != null) 
			return i.intValue();
		else
			throw new FieldNotFoundException("Tag " + tag + " was not found!");
	}
	
	public int size() {
		return indexByTag.size();
	}
	
	public int getTagByIndex(int index) {
		if (tagList == null)
			tagList = new ArrayList(indexByTag.keySet());
		return ((Integer)tagList.get(index)).intValue();
	}
	
}
