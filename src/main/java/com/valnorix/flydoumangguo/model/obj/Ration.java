package com.valnorix.flydoumangguo.model.obj;

import java.util.List;

/**
 * One network of a config: its id (nid), its platform type, its key at that network, the action
 * tag of its counts and its third-party impression and click URLs.
 */
public class Ration {
	public String nid;
	public int type;
	public String key;
	public String tag;
	public List<String> impList;
	public List<String> clickList;
}
