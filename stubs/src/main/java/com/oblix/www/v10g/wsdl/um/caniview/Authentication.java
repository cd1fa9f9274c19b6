// Stand-in for the um_canIViewUserProfile request bean Authentication of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.caniview;

public class Authentication extends com.oblix.standin.ObAuthentication {
}
