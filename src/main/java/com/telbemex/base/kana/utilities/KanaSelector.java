/*
 * Builds a selector XML fragment: each call to name, version or revision appends its element to a
 * buffer in call order, and toString wraps the buffer in a Selector element. Values are inserted
 * as given, without escaping.
 */
package com.telbemex.base.kana.utilities;

public class KanaSelector {

	private StringBuffer sb = null;
	/**
		 * @param name
		 * @param version
		 * @param revision
		 */
	public KanaSelector(String name, String version, String revision) {
		sb = new StringBuffer();
		name(name);
		version(version);
		revision(revision);
	}
	public KanaSelector() {
		sb = new StringBuffer();
	}
	/**
	 * Each call appends a new element, so calling it twice produces two name elements.
	 */
	public void name(String name){
		sb.append("<name>");
		sb.append(name);
		sb.append("</name>");
	}
	public void version(String version){
		sb.append("<version>");
		sb.append(version);
		sb.append("</version>");	
	}
	public void revision(String revision){
		sb.append("<revision>");
		sb.append(revision);
		sb.append("</revision>");
	}
	public String toString(){
		return "<Selector>" + sb + "</Selector>";
	}
}
