// Stand-in for the group members request bean SearchParams of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.viewGroupMembers;

public class SearchParams {
}
