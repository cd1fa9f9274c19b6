// Stand-in for the um_modifyUser reply bean Oblix of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.modify.user;

public class Oblix extends com.oblix.standin.ObReply {
}
