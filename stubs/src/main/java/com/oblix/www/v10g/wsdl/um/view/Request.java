// Stand-in for the um_view request bean Request of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.view;

public class Request extends com.oblix.standin.ObRequest<RequestParams> {
}
