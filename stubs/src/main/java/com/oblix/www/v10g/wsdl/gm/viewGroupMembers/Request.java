// Stand-in for the gm_viewGroupMembers request bean Request of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.viewGroupMembers;

public class Request extends com.oblix.standin.ObRequest<RequestParams> {
}
