// Stand-in for the gm_viewGroupMembers request bean Authentication of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.viewGroupMembers;

public class Authentication extends com.oblix.standin.ObAuthentication {
}
