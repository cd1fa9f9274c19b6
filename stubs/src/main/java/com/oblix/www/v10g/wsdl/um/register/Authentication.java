// Stand-in for the um_workflowSelfRegistrationSave request bean Authentication of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.register;

public class Authentication extends com.oblix.standin.ObAuthentication {
}
