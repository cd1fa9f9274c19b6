/*
 * Exercises SSO sessions in two ways. ObssoCookie's static calls issue, inspect and end a token.
 * The generated token-service client sends a SOAP request to an HttpServer started on localhost.
 * The HTTP test copies the request body into a buffer so the assertions can read what the client
 * sent, and answers with a fixed envelope whose integer result the client returns. The server is
 * stopped in a finally block, so a failed assertion does not leave the port bound.
 */
package com.telbemex.base.oblixtest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.telbemex.base.TesterOutput;
import com.telbemex.base.security.coreid.dsm.webservice.HMTokenServiceServiceLocator;
import com.telbemex.base.security.coreid.dsm.webservice.HMTokenService_PortType;
import com.telbemex.base.security.coreid.services.ObssoCookie;
import com.telbemex.base.tester.TestHMSecuredUser;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/**
 * SSO session tokens through the access SDK stand-in, and the remote token service
 * client against a SOAP end point on localhost.
 */
class OblixSessionTest {

    @Test
    void testerSignsOnAndFindsTheUserOfTheToken() throws Exception {
        String out = TesterOutput.run(TestHMSecuredUser.class);

        assertTrue(out.contains("RESULT = Test User"), out);
    }

    @Test
    void sessionLivesUntilLogout() {
        // Authentication returns the token string on success and null on a wrong password, as
        // asserted below.
        String token = ObssoCookie.authenticate("testuser", "PASSWORD");

        assertNotNull(token);
        assertEquals(ObssoCookie.SESSION_VALID, ObssoCookie.getSessionStatus(token));
        assertEquals("uid=testuser,ou=people,ou=intranet,dc=corp,dc=example", ObssoCookie.getUserDn(token));
        assertEquals("testuser", ObssoCookie.getUserId(token));
        assertTrue(ObssoCookie.isAuthorized("/access/oblix/index.html", token));
        // Only the start of the cookie header is pinned down, the token and a root path; any
        // attributes after them are not checked.
        assertTrue(ObssoCookie.getObSSOCookie(token).startsWith("ObSSOCookie=" + token + "; path=/;"));
        // After logout the same token reads as invalid, the same status an unknown token gets.
        ObssoCookie.sessionLogout(token);
        assertEquals(ObssoCookie.SESSION_INVALID, ObssoCookie.getSessionStatus(token));
        assertNull(ObssoCookie.authenticate("testuser", "wrong"));
        assertEquals(ObssoCookie.SESSION_INVALID, ObssoCookie.getSessionStatus("no-such-token"));
    }

    @Test
    void tokenServiceClientSendsSoapAndReadsTheReply() throws Exception {
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        // Port 0 lets the operating system pick a free port, which is read back through getAddress
        // when the endpoint URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/dsmcid/services/HMTokenService", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(request);
            }
            // The client is expected to return the integer in validateTokenReturn unchanged, which
            // the assertion compares with ObssoCookie.SESSION_EXPIRED.
            byte[] reply = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                    + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>"
                    + "<ns1:validateTokenResponse soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\""
                    + " xmlns:ns1=\"http://COREid.telbemex.com\"><validateTokenReturn xsi:type=\"xsd:int\""
                    + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">2</validateTokenReturn>"
                    + "</ns1:validateTokenResponse></soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            // The content length is declared up front from the byte array, so the whole reply must
            // be written before the stream closes.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            HMTokenServiceServiceLocator loc = new HMTokenServiceServiceLocator();
            loc.setHMTokenServiceEndpointAddress("http://localhost:" + server.getAddress().getPort()
                    + "/dsmcid/services/HMTokenService");
            HMTokenService_PortType service = loc.getHMTokenService();

            assertEquals(ObssoCookie.SESSION_EXPIRED, service.validateToken("none", "secret", "token-1"));
            // The buffer is decoded only after the call returns, by which time the handler has
            // copied the whole request body.
            String sent = request.toString("UTF-8");
            assertTrue(sent.contains("validateToken") && sent.contains("http://COREid.telbemex.com")
                    && sent.contains("token-1"), sent);
        } finally {
            server.stop(0);
        }
    }
}
