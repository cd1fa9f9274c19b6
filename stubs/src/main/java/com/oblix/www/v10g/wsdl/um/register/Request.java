// Stand-in for the um_workflowSelfRegistrationSave request bean Request of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.register;

public class Request extends com.oblix.standin.ObRequest<RequestParams> {
}
