/*
 * Calls AbstractSecurityWebService operations through TestAbstractWebService, encrypting uids,
 * some attribute values and lookup arguments with an Encryptor built from the service's key for
 * the APP_ID caller. The service is expected to decrypt these before it touches the directory. The
 * tests confirm this by checking the stored password in clear text with
 * UserManagerII.isPasswordAuthentic.
 */
package com.telbemex.base.oblixtest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.TesterOutput;
import com.telbemex.base.security.Encryptor;
import com.telbemex.base.security.coreid.services.UserManagerII;
import com.telbemex.base.security.webservice.HMUserAttributeBO;
import com.telbemex.base.security.webservice.HMUserBO;
import com.telbemex.base.security.webservice.HMUserServiceException;
import com.telbemex.base.tester.TestAbstractWebService;
import org.junit.jupiter.api.Test;

/**
 * The user web service operations of AbstractSecurityWebService, through the tester's
 * subclass and its key, on the Oblix stand-in.
 */
class OblixWebServiceTest {

    static final String ROLE = "cn=T-Linux Admns,ou=groups,ou=internet,dc=corpdir,dc=example";

    @Test
    void testerUpdatesAnAttributeAndReadsTheUserBack() throws Exception {
        // The tester prints each attribute value indented on its own line under the attribute
        // name, so the expected text includes the exact newline and indentation.
        String out = TesterOutput.run(TestAbstractWebService.class);

        assertTrue(out.contains("[user]=>testuser"), out);
        assertTrue(out.contains("[user-att]=>seealso\n           [user-att-val]=>Technology Management II\n"
                + "           [user-att-val]=>TAI"), out);
        assertTrue(out.contains("[user-role]=>cn=Base Class Test Group-INT,ou=groups,ou=intranet,dc=corp,dc=example"), out);
    }

    @Test
    void addedUserHasItsDecryptedPasswordMailAndRole() throws Exception {
        TestAbstractWebService service = new TestAbstractWebService();
        Encryptor en = new Encryptor(service.getKey("APP_ID"));
        HMUserBO bo = new HMUserBO();
        // Only the uid and the password value are encrypted and the mail attribute goes in plain,
        // yet getUIDsForWithMail takes its mail argument encrypted.
        bo.setUID(en.encrypt("serviceuser"));
        bo.setAttributes(new HMUserAttributeBO[] {attribute("mail", "service@corp.example"),
                attribute("userPassword", en.encrypt("Service4-pw"))});
        bo.setRolesDN(new String[] {ROLE});

        // The first add succeeds, and a second add of the same uid raises HMUserServiceException
        // rather than returning false.
        assertTrue(service.addUser("APP_ID", bo));
        assertTrue(service.doesUserExist("APP_ID", en.encrypt("serviceuser")));
        assertArrayEquals(new String[] {"serviceuser"}, service.getUIDsForWithMail("APP_ID", en.encrypt("service@corp.example")));
        assertTrue(service.isUserInRole("APP_ID", en.encrypt("serviceuser"), ROLE));
        assertTrue(new UserManagerII().isPasswordAuthentic("serviceuser", "Service4-pw"));
        assertThrows(HMUserServiceException.class, () -> service.addUser("APP_ID", bo));

        // removeRole returns true, and the user is then no longer in the role; an unknown uid
        // gives false from doesUserExist but an exception from getUser.
        assertTrue(service.removeRole("APP_ID", en.encrypt("serviceuser"), ROLE));
        assertFalse(service.isUserInRole("APP_ID", en.encrypt("serviceuser"), ROLE));
        assertFalse(service.doesUserExist("APP_ID", en.encrypt("nobody")));
        assertThrows(HMUserServiceException.class, () -> service.getUser("APP_ID", en.encrypt("nobody")));
    }

    @Test
    void addedUserWithALowerCasePasswordNameHasItDecrypted() throws Exception {
        TestAbstractWebService service = new TestAbstractWebService();
        Encryptor en = new Encryptor(service.getKey("APP_ID"));
        HMUserBO bo = new HMUserBO();
        bo.setUID(en.encrypt("servicelower"));
        // The password attribute is named in lower case here, and the check below shows the
        // service still decrypts it before storing it.
        bo.setAttributes(new HMUserAttributeBO[] {attribute("userpassword", en.encrypt("Service4-lower"))});

        assertTrue(service.addUser("APP_ID", bo));
        assertTrue(new UserManagerII().isPasswordAuthentic("servicelower", "Service4-lower"));
    }

    private static HMUserAttributeBO attribute(String name, String value) {
        HMUserAttributeBO attr = new HMUserAttributeBO();
        attr.setAttributeName(name);
        attr.setAttributeValues(new String[] {value});
        return attr;
    }
}
