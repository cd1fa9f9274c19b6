/*
 * Builds a view request as XML. Entity and viewname elements collect in a buffer, and a list of
 * label/value tokens is rendered as a tokens block whenever toXML or getXML is called. Both
 * methods work on a copy of the buffer, so they can be called repeatedly, and tokens added in
 * between appear in the next output.
 */
package com.telbemex.base.kana.utilities;

import com.telbemex.base.datatypes.LabelValueBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KanaView implements Serializable {
	private StringBuffer sb = new StringBuffer();
	private List tokens;
	/**
		 * @param inEntity
		 * @param inViewName
		 */
	public KanaView(String inEntity, String inViewName) {
		entity(inEntity);
		viewname(inViewName);
		tokens = new ArrayList();
	}
	/**
		 * @param inEntity
		 * @param inViewName
		 * @param inTokens
		 */
	public KanaView(String inEntity, String inViewName, List inTokens) {
		entity(inEntity);
		viewname(inViewName);
		// The caller's list is kept by reference, so later changes to it show up in the output; a
		// null list makes toXML throw NullPointerException.
		tokens = inTokens;
	}
	public KanaView(String inEntity, String inViewName, LabelValueBean inToken) {
		entity(inEntity);
		viewname(inViewName);
		tokens = new ArrayList();
		tokens.add(inToken);
	}
	/**
	 * With the no-argument constructor, entity and viewname must be called first to get those
	 * elements ahead of the tokens.
	 */
	public KanaView() {
		tokens = new ArrayList();
	}
	public void entity(String entity){
		sb.append("<entity>");
		sb.append(entity);
		sb.append("</entity>");
	}
	public void viewname(String viewname){
		sb.append("<viewname>");
		sb.append(viewname);
		sb.append("</viewname>");	
	}
	public void addTokens(String token, String tokenValue){
		LabelValueBean lvb = new LabelValueBean(token, tokenValue);
		tokens.add(lvb);
	}

	public String toXML(){
		StringBuffer sb = new StringBuffer(this.sb);
		// With no tokens the output ends in an empty tokens element rather than being omitted.
		if (tokens.size() == 0){
			sb.append("<tokens/>");
		}else{

			sb.append("<tokens>");
			// Each token becomes an element named by its label, e.g. label "name", value "X" gives
			// <name>X</name>.
			for (int i=0; i < tokens.size(); i++){
				sb.append("<");
				sb.append(((LabelValueBean)tokens.get(i)).getLabel());
				sb.append(">");
				sb.append(((LabelValueBean)tokens.get(i)).getValue());
				sb.append("</");
				sb.append(((LabelValueBean)tokens.get(i)).getLabel());
				sb.append(">");
		}
		sb.append("</tokens>");
		}
		return sb.toString();
	}
	/**
	 * 
	 * @return continues to develop viewdef xml block with token XML
	 */
	public String getXML(){
		// This builds the same output as toXML.
		StringBuffer sb = new StringBuffer(this.sb);
		if (tokens.size() == 0){
			sb.append("<tokens/>");
		}else{

			sb.append("<tokens>");
			for (int i=0; i < tokens.size(); i++){
				sb.append("<");
				sb.append(((LabelValueBean)tokens.get(i)).getLabel());
				sb.append(">");
				sb.append(((LabelValueBean)tokens.get(i)).getValue());
				sb.append("</");
				sb.append(((LabelValueBean)tokens.get(i)).getLabel());
				sb.append(">");
		}
		sb.append("</tokens>");
		}
		return sb.toString();		
	}
}
