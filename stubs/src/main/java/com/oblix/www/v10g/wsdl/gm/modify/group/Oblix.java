// Stand-in for the gm_modifyGroup reply bean Oblix of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.gm.modify.group;

public class Oblix extends com.oblix.standin.ObReply {
}
