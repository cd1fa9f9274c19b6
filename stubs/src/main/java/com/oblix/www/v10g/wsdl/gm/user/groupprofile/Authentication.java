// Stand-in for the gm_userGroupsProfile request bean Authentication of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.user.groupprofile;

public class Authentication extends com.oblix.standin.ObAuthentication {
}
