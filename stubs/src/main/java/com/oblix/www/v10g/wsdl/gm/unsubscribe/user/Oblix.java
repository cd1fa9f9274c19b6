// Stand-in for the gm_unsubscribeUserFromGroup reply bean Oblix of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.unsubscribe.user;

public class Oblix extends com.oblix.standin.ObReply {
}
