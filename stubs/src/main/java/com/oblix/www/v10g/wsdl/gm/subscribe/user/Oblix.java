// Stand-in for the gm_subscribeUserToGroup reply bean Oblix of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.subscribe.user;

public class Oblix extends com.oblix.standin.ObReply {
}
