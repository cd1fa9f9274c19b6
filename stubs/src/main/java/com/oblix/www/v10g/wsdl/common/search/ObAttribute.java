// Stand-in for the search reply bean ObAttribute of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.common.search;

public class ObAttribute extends com.oblix.standin.ObAttribute {
	public ObAttribute(String obattrName, com.oblix.standin.ObDisplay[] obDisplay) {
		super(obattrName, obDisplay);
	}
}
