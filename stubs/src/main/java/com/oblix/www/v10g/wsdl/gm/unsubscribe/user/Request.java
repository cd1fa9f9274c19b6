// Stand-in for the gm_unsubscribeUserFromGroup request bean Request of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.unsubscribe.user;

public class Request extends com.oblix.standin.ObRequest<RequestParams> {
}
