// Stand-in for the modify request bean GenericAttribute of the generated Oblix IdentityXML web-service client.
package com.oblix.www.v10g.wsdl.um.modify.user;

public class GenericAttribute extends com.oblix.standin.ObGenericAttribute {
}
