// Stand-in for the um_canIViewUserProfile request bean Request of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.caniview;

public class Request extends com.oblix.standin.ObRequest<RequestParams> {
}
