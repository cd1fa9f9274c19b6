package com.telbemex.base.processdefinition.reports;

import com.telbemex.base.processdefinition.implementation.ReportInformationInterface;

/**
 * One report row: the owning process long name, node name, node type and optional details;
 * nodeInfo is null for node kinds without details.
 */
public class NodeInfoBO {
	
	private String nodeProcDef;
	private String nodeName;
	private String nodeType;
	
	private ReportInformationInterface nodeInfo;
	
	public NodeInfoBO() {
		super();
	}
	public NodeInfoBO(String inNodeProcDef, String inNodeName, String inNodeType, ReportInformationInterface inNodeInfo)
	{
		this.nodeProcDef = inNodeProcDef;
		this.nodeName = inNodeName;
		this.nodeType = inNodeType;
		this.nodeInfo = inNodeInfo;
	}
	/**
	 * @return Returns the nodeName.
	 */
	public String getNodeName() {
		return nodeName;
	}
	/**
	 * @param nodeName The nodeName to set.
	 */
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	/**
	 * @return Returns the nodeType.
	 */
	public String getNodeType() {
		return nodeType;
	}
	/**
	 * @param nodeType The nodeType to set.
	 */
	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	/**
	 * @return Returns the nodeInfo.
	 */
	public ReportInformationInterface getNodeInfo() {
		return nodeInfo;
	}
	/**
	 * @param nodeInfo The nodeInfo to set.
	 */
	public void setNodeInfo(ReportInformationInterface nodeInfo) {
		this.nodeInfo = nodeInfo;
	}
	/**
	 * @return Returns the nodeProcDef.
	 */
	public String getNodeProcDef() {
		return nodeProcDef;
	}
	/**
	 * @param nodeProcDef The nodeProcDef to set.
	 */
	public void setNodeProcDef(String nodeProcDef) {
		this.nodeProcDef = nodeProcDef;
	}
	
	/**
	 * Each field is wrapped in brackets; null fields print as the text null. For example
	 * "[P][Start][Entry]" without nodeInfo, with three more bracketed parts when nodeInfo is set.
	 */
	public String toReadableString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append(this.nodeProcDef);
		sb.append("]");
		sb.append("[");
		sb.append(this.nodeName);
		sb.append("]");
		sb.append("[");
		sb.append(this.nodeType);
		sb.append("]");
		if (this.nodeInfo != null) {	
			sb.append("[");
			sb.append(this.nodeInfo.getName());
			sb.append("]");
			sb.append("[");
			sb.append(this.nodeInfo.getVersion());
			sb.append("]");
			sb.append("[");
			sb.append(this.nodeInfo.getRevision());
			sb.append("]");
		}
		return sb.toString();
	}
}
