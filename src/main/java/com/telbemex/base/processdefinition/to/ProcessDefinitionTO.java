/*
 * Describes one process definition: its name, pid, version, revision and default entry, plus a
 * Hashtable of its nodes. getProcessLongName combines name, version and revision through
 * FrameWorkUtils.getLongName, the same call ProcessTrailTO uses to build the key when it looks
 * definitions up in the cache.
 */
package com.telbemex.base.processdefinition.to;

import com.telbemex.base.kana.utilities.FrameWorkUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Hashtable;

public class ProcessDefinitionTO implements Serializable {

	// process attributes
	private String name;          // process name
	private String pid;           // process pid
	private String version;       // process version
	private String revision;      // process revision
	private String defaultEntry;  // process default entry
	
	// catch all of the nodes within the process
	private Hashtable nodes = null;
	
	public ProcessDefinitionTO() {
		// Initial capacity 10 with load factor 10 gives a threshold of 10 times 10, that is 100,
		// so the first rehash happens only when a 101st node is added.
		nodes = new Hashtable(10,10);
	}
	
	/**
	 * Copies each field through the setters, so the source must not be null. The nodes table is
	 * taken by reference: both objects share one Hashtable, and a node added through either one is
	 * seen by both.
	 */
	public ProcessDefinitionTO(ProcessDefinitionTO newprocdef) {
		
		this.setName(newprocdef.getName());
		this.setVersion(newprocdef.getVersion());
		this.setRevision(newprocdef.getRevision());
		this.setDefaultEntry(newprocdef.getDefaultEntry());
		this.setPid(newprocdef.getPid());
		this.setNodes(newprocdef.getNodes());
		
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Hashtable getNodes() {
		return nodes;
	}

	public void setNodes(Hashtable nodes) {
		this.nodes = nodes;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDefaultEntry() {
		return defaultEntry;
	}

	public void setDefaultEntry(String defaultEntry) {
		this.defaultEntry = defaultEntry;
	}
	
	public String getProcessLongName() {
		return FrameWorkUtils.getLongName(this.name, this.version, this.revision);
	}
	
    /**
     * Builds the same reflective [fieldName=value] dump as NodeDataTO. The nodes entry prints
     * through Hashtable.toString, so each stored node appears inside braces as key=value.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        Field[] fields = this.getClass().getDeclaredFields();
        
        for (int i=fields.length-1; i>=0; i--) {
            sb.append("[");
            sb.append(fields[i].getName());
            sb.append("=");
            fields[i].getType();
            Field field = fields[i];
            try {
                //NOTE:will need to handle Array and Pointer Types
                sb.append(field.get(this));
            } catch (IllegalAccessException e) {
                
            }
            sb.append("]");
        }
        return sb.toString();
    }
}
