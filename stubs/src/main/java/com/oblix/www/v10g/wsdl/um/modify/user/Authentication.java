// Stand-in for the um_modifyUser request bean Authentication of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.modify.user;

public class Authentication extends com.oblix.standin.ObAuthentication {
}
