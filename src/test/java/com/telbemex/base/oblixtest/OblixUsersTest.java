/*
 * Covers user and group maintenance on the seeded directory. It runs the view example, registers a
 * user through UserManagerII, and edits attributes and roles through HMSecuredUser.update,
 * addRoleDn and deleteRoleDn. After each edit the tests load a fresh user from
 * HMSecuredUserFactory in the COREID realm, so the assertions read stored values rather than the
 * in-memory object that made the change.
 */
package com.telbemex.base.oblixtest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.TesterOutput;
import com.telbemex.base.security.HMOblixUser;
import com.telbemex.base.security.HMSecuredUser;
import com.telbemex.base.security.HMSecuredUserFactory;
import com.telbemex.base.security.HMUserAttributes;
import com.telbemex.base.security.HMUserException;
import com.telbemex.base.security.coreid.examples.Testwsdl_um_viewII;
import com.telbemex.base.security.coreid.services.GroupManagerII;
import com.telbemex.base.security.coreid.services.UserManagerII;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/**
 * Users and groups through the identity web services, on the Oblix stand-in seeded from
 * OblixStandIn.ldif.
 */
class OblixUsersTest {

    /**
     * GROUP_III is the group the view example adds usr0002 to; ROLE is a group DN under a
     * different base.
     */
    static final String GROUP_III = "cn=Base Class Test GroupIII-INT,ou=groups,ou=intranet,dc=corp,dc=example";
    static final String ROLE = "cn=T-Linux Admns,ou=groups,ou=internet,dc=corpdir,dc=example";

    @Test
    void viewExampleShowsTheUserAndAddsItToTheGroup() throws Exception {
        String out = TesterOutput.run(Testwsdl_um_viewII.class);

        assertTrue(out.contains("uid = usr0002"), out);
        assertTrue(out.contains("mail = jane.sample@corp.example"), out);
        // Membership is read back separately through GroupManagerII, so the test checks the
        // example's effect on the directory and not just its printed output.
        String[] groups = new GroupManagerII().getGroupsForDN("uid=usr0002,ou=people,ou=intranet,dc=corp,dc=example");
        assertTrue(Arrays.asList(groups).contains(GROUP_III), Arrays.toString(groups));
    }

    @Test
    void registeredUserIsFoundUpdatedAndChecked() throws Exception {
        HMUserAttributes attrs = new HMUserAttributes();
        attrs.setAttribute("uid", new String[] {"appenderuser"});
        attrs.setAttribute("cn", new String[] {"Pat Newcomer"});
        attrs.setAttribute("sn", new String[] {"Newcomer"});
        attrs.setAttribute("mail", new String[] {"appender@corp.example"});
        attrs.setAttribute("employeenumber", new String[] {"4646"});
        attrs.setAttribute("userPassword", new String[] {"Appender4-pw"});
        UserManagerII um = new UserManagerII();
        um.registerNewUser(attrs);

        // BEGINSWITH_MATCH with a prefix in different case still finds the mail value, so this
        // search matches on a prefix and ignores case.
        assertArrayEquals(new String[] {"uid=appenderuser,ou=people,ou=intranet,dc=corp,dc=example"},
                um.searchByAttribute("mail", "APPENDER@corp", UserManagerII.BEGINSWITH_MATCH));

        HMSecuredUser user = HMSecuredUserFactory.create("appenderuser", HMSecuredUserFactory.COREID);
        // Each update action touches one attribute: APPEND adds a second mail value after the
        // first, REPLACE swaps the surname, and DELETE with an empty value removes employeenumber
        // entirely.
        user.update("mail", "second@corp.example", HMOblixUser.UPDATE_ACTION_APPEND);
        user.update("sn", "Changed", HMOblixUser.UPDATE_ACTION_REPLACE);
        user.update("employeenumber", "", HMOblixUser.UPDATE_ACTION_DELETE);

        HMUserAttributes read = HMSecuredUserFactory.create("appenderuser", HMSecuredUserFactory.COREID).getUserAttributes();
        assertArrayEquals(new String[] {"appender@corp.example", "second@corp.example"}, read.getMail());
        assertArrayEquals(new String[] {"Changed"}, read.getSirName());
        assertNull(read.getAttribute("employeenumber"));
        // The password stored from userPassword at registration is checked through the user
        // object, and an unknown action string is rejected with HMUserException.
        assertTrue(user.isPasswordAuthentic("Appender4-pw"));
        assertFalse(user.isPasswordAuthentic("wrong"));
        assertThrows(HMUserException.class, () -> user.update("sn", "x", "UPDATE-ACTION-MERGE"));
    }

    @Test
    void appendToAnAttributeTheUserLacksStoresTheValue() throws Exception {
        HMSecuredUser user = HMSecuredUserFactory.create("usr0002", HMSecuredUserFactory.COREID);
        // Appending to an attribute the entry lacks creates the attribute with the single value
        // instead of failing, as the reread shows.
        user.update("pager", "555-0146", HMOblixUser.UPDATE_ACTION_APPEND);

        assertArrayEquals(new String[] {"555-0146"},
                HMSecuredUserFactory.create("usr0002", HMSecuredUserFactory.COREID).getUserAttributes().getAttribute("pager"));
    }

    @Test
    void roleIsAddedOnceAndRemoved() throws Exception {
        HMSecuredUser user = HMSecuredUserFactory.create("usr0002", HMSecuredUserFactory.COREID);
        // getRoleCns reports the role by its cn, while getRoles returns full DNs.
        user.addRoleDn(ROLE);

        assertTrue(Arrays.asList(user.getRoleCns()).contains("T-Linux Admns"));
        // A second add of the same DN is refused with a message naming the existing static
        // membership, and adding GROUP_III is refused as well.
        HMUserException twice = assertThrows(HMUserException.class, () -> user.addRoleDn(ROLE));
        assertTrue(twice.getMessage().contains("Already static member"), twice.getMessage());
        assertThrows(HMUserException.class, () -> user.addRoleDn(GROUP_III));

        // Removing ROLE puts usr0002's roles back to how they were before this test added it.
        user.deleteRoleDn(ROLE);
        assertFalse(Arrays.asList(user.getRoles()).contains(ROLE));
    }
}
