// Stand-in for the group members reply bean ObAttribute of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.viewGroupMembers;

public class ObAttribute extends com.oblix.standin.ObAttribute {
	public ObAttribute(String obattrName, com.oblix.standin.ObDisplay[] obDisplay) {
		super(obattrName, obDisplay);
	}
}
