// Stand-in for the common_search request bean Request of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.common.search;

public class Request extends com.oblix.standin.ObRequest<RequestParams> {
}
