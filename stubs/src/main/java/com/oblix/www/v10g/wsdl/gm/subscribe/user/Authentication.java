// Stand-in for the gm_subscribeUserToGroup request bean Authentication of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.subscribe.user;

public class Authentication extends com.oblix.standin.ObAuthentication {
}
