// Stand-in for the common_search request bean Authentication of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.common.search;

public class Authentication extends com.oblix.standin.ObAuthentication {
}
