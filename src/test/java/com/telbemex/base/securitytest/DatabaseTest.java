/*
 * Runs the database helpers against an in-memory H2 database in Oracle mode, reached through a
 * JNDI name bound in MemoryInitialContextFactory. startDatabase sets the initial context factory
 * property, binds the data source and writes a security properties file to a temporary directory.
 * It also builds the views, tables and sequence the tests read. Connections come from
 * DbConnectionFactory, using either that file or explicit credentials. Stale-connection retry is
 * tested with proxy data sources that fail a set number of times. unbindDataSource removes every
 * name the class binds, because the bindings are static and shared by the whole JVM.
 */
package com.telbemex.base.securitytest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.websphere.ce.cm.StaleConnectionException;
import com.telbemex.base.database.DbConnectionException;
import com.telbemex.base.database.DbConnectionFactory;
import com.telbemex.base.database.DbQueryObject;
import com.telbemex.base.database.catalog.DBColumn;
import com.telbemex.base.database.catalog.DBTable;
import com.telbemex.base.database.catalog.DBTableCreationFactory;
import com.telbemex.base.utilities.OracleSequenceFactory;
import com.telbemex.base.utilities.Sequence;
import com.telbemex.base.utilities.SequenceException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import javax.sql.DataSource;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Databases on H2 in Oracle mode, Oracle's replacement here: connections from a JNDI data source
 * with a security file, Oracle sequences and the table catalog.
 */
class DatabaseTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
     * the schema built once in startDatabase survives between tests.
     */
    static final String URL = "jdbc:h2:mem:securitytest;MODE=Oracle;DB_CLOSE_DELAY=-1";

    @TempDir
    static Path dir;

    /**
     * Path of the security file, set in startDatabase and passed to DbConnectionFactory by each
     * test.
     */
    static String securityFile;

    @BeforeAll
    static void startDatabase() throws Exception {
        // The property must be set before any InitialContext is created, so that lookups in
        // DbConnectionFactory and in the tests reach the in-memory bindings.
        System.setProperty("java.naming.factory.initial", MemoryInitialContextFactory.class.getName());
        JdbcDataSource ds = new JdbcDataSource();
        ds.setURL(URL);
        MemoryInitialContextFactory.bind("jdbc/securitytest", ds);
        // APPUSER/tstPass3, the password encrypted as in TestCase3Example.properties.
        securityFile = dir.resolve("APP_DB.properties").toString();
        // ENCRYPT=true marks PASSWORD as encrypted, so a successful connection reporting APPUSER
        // shows the factory turned it back into the working password.
        Files.write(dir.resolve("APP_DB.properties"),
                "LOGON_ID=APPUSER\nPASSWORD=F42ECB7BA40A7746\nENCRYPT=true\n".getBytes("ISO-8859-1"));
        // H2 creates the in-memory database on the first connection and makes that user its admin,
        // which is why later connections with another password are refused.
        try (Connection c = ds.getConnection("APPUSER", "tstPass3"); Statement s = c.createStatement()) {
            // The classpath script defines the catalog views that the query and catalog tests
            // read, ALL_TAB_COLUMNS among them.
            s.execute("RUNSCRIPT FROM 'classpath:/securitytest/catalog-views.sql'");
            s.execute("CREATE SCHEMA APP");
            // The primary key lists REGION_CD before ACCOUNT_ID, the reverse of the column order,
            // so the catalog test can tell key order from column order; ACCOUNT_NAME gets its own
            // unique constraint for the lookup by constraint name.
            s.execute("CREATE TABLE APP.CUSTOMER_ACCOUNT (ACCOUNT_ID NUMBER(10) NOT NULL, REGION_CD VARCHAR2(4) NOT NULL,"
                    + " ACCOUNT_NAME VARCHAR2(40), OPEN_DATE DATE,"
                    + " CONSTRAINT CUST_ACCT_PK PRIMARY KEY (REGION_CD, ACCOUNT_ID), CONSTRAINT CUST_ACCT_UK UNIQUE (ACCOUNT_NAME))");
            // The table comment becomes the remark the catalog reports; REGION has no comment, and
            // its DB2 reading gives the table name as the remark.
            s.execute("COMMENT ON TABLE APP.CUSTOMER_ACCOUNT IS 'CUSTOMER_ACCT'");
            s.execute("CREATE TABLE APP.REGION (REGION_CD VARCHAR2(4) PRIMARY KEY)");
            // START WITH 100 only sets the first value; the sequence test reads whatever value
            // comes first instead of assuming it.
            s.execute("CREATE SEQUENCE APP.ACCOUNT_SEQ START WITH 100");
        }
    }

    @AfterAll
    static void unbindDataSource() {
        MemoryInitialContextFactory.unbind("jdbc/securitytest");
        MemoryInitialContextFactory.unbind("jdbc/stale3");
        MemoryInitialContextFactory.unbind("jdbc/stale4");
    }

    @Test
    void connectionFromJndiDataSourceAndSecurityFile() throws Exception {
        try (Connection conn = new DbConnectionFactory().createDbConnection("jdbc/securitytest", securityFile)) {
            assertEquals("APPUSER", conn.getMetaData().getUserName());
            DbQueryObject q = new DbQueryObject();
            q.prepareStatement(conn, "SELECT COUNT(*) FROM ALL_TAB_COLUMNS WHERE OWNER = ? AND TABLE_NAME = ?");
            q.setStatementConstant(1, "APP");
            q.setStatementConstant(2, "CUSTOMER_ACCOUNT");
            q.executeQueryOnStatement();
            assertTrue(q.next());
            // CUSTOMER_ACCOUNT has four columns, so a count of 4 confirms that both bound
            // parameters reached the catalog view.
            assertEquals(4, q.getResultInteger(1));
            q.releaseResources();
            assertNotNull(DbQueryObject.getOracleSysdate(conn));
        }
        try (Connection conn = new DbConnectionFactory().createDbConnection("jdbc/securitytest", "APPUSER", "tstPass3")) {
            assertTrue(conn.isValid(1));
        }
        // A JNDI name that is not bound and a wrong password are both reported as
        // DbConnectionException.
        assertThrows(DbConnectionException.class,
                () -> new DbConnectionFactory().createDbConnection("jdbc/missing", securityFile));
        assertThrows(DbConnectionException.class,
                () -> new DbConnectionFactory().createDbConnection("jdbc/securitytest", "APPUSER", "wrong"));
    }

    /** A data source that throws StaleConnectionException the first {@code stale} times. */
    private static DataSource staleFirst(DataSource real, int stale, int[] calls) {
        return (DataSource) Proxy.newProxyInstance(DataSource.class.getClassLoader(), new Class[] { DataSource.class },
                (proxy, method, args) -> {
                    // The shared counter goes up on every getConnection call, so calls[0] ends as
                    // the total number of attempts, failed and successful.
                    if (method.getName().equals("getConnection") && ++calls[0] <= stale) {
                        throw new StaleConnectionException("stale " + calls[0]);
                    }
                    // Other methods, and any attempt after the stale ones, go to the real data
                    // source.
                    return method.invoke(real, args);
                });
    }

    @Test
    void staleConnectionsAreRetriedThreeTimes() throws Exception {
        DataSource real = (DataSource) new javax.naming.InitialContext().lookup("jdbc/securitytest");
        int[] calls = new int[1];
        MemoryInitialContextFactory.bind("jdbc/stale3", staleFirst(real, 3, calls));
        try (Connection conn = new DbConnectionFactory().createDbConnection("jdbc/stale3", securityFile)) {
            // Three stale failures and then a success make four calls; with four stale failures
            // the factory gives up after four attempts, so four is its attempt limit.
            assertEquals(4, calls[0]);
        }
        int[] more = new int[1];
        MemoryInitialContextFactory.bind("jdbc/stale4", staleFirst(real, 4, more));
        assertThrows(DbConnectionException.class, () -> new DbConnectionFactory().createDbConnection("jdbc/stale4", securityFile));
        assertEquals(4, more[0]);
    }

    @Test
    void oracleSequenceNextAndCurrent() throws Exception {
        Sequence seq = new OracleSequenceFactory().createSequence("APP.ACCOUNT_SEQ");
        // Without a connection, getNext fails with SequenceException instead of reaching the
        // database.
        assertThrows(SequenceException.class, seq::getNext);
        try (Connection conn = new DbConnectionFactory().createDbConnection("jdbc/securitytest", securityFile)) {
            seq.setConnection(conn);
            long first = seq.getNext();
            // getCurrent returns the value last drawn on this connection, here the second one.
            assertEquals(first + 1, seq.getNext());
            assertEquals(first + 1, seq.getCurrent());
            assertThrows(SequenceException.class,
                    () -> new OracleSequenceFactory().createSequence("APP.NO_SUCH_SEQ").getNext());
        }
    }

    private static String names(DBColumn[] cols) {
        StringBuilder sb = new StringBuilder();
        for (DBColumn col : cols) {
            // Each column renders as name:type:nullable, separated by spaces, so a whole column
            // list compares as one string.
            sb.append(col.getName()).append(':').append(col.getDataType()).append(':').append(col.getNullable()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    void catalogOfOracleAndDb2Tables() throws Exception {
        try (Connection conn = new DbConnectionFactory().createDbConnection("jdbc/securitytest", securityFile)) {
            DBTable table = DBTableCreationFactory.getDBTable("Oracle", "CUSTOMER_ACCOUNT", "APP", conn);
            // The Oracle reading reports the DATE column as TIMESTAMP and lists primary key
            // columns in constraint order, not column order.
            assertEquals("ACCOUNT_ID:NUMBER:false REGION_CD:VARCHAR2:false ACCOUNT_NAME:VARCHAR2:true OPEN_DATE:TIMESTAMP:true",
                    names(table.getColumns()));
            assertEquals("REGION_CD:VARCHAR2:false ACCOUNT_ID:NUMBER:false", names(table.getPrimaryKeys()));
            assertEquals("CUSTOMER_ACCOUNT", table.getRemark());
            // Given a constraint name, getOracleTable takes that constraint's columns as the keys,
            // here the unique key on ACCOUNT_NAME.
            DBTable byName = DBTableCreationFactory.getOracleTable("CUSTOMER_ACCOUNT", "APP", "CUST_ACCT_UK", conn);
            assertEquals("ACCOUNT_NAME:VARCHAR2:true", names(byName.getPrimaryKeys()));

            // The DB2 reading of the same table uses DB2 type names, VARCHAR and DECIMAL, and an
            // unknown database type raises a RuntimeException.
            DBTable db2 = DBTableCreationFactory.getDBTable("DB2", "CUSTOMER_ACCOUNT", "APP", conn);
            assertEquals("CUSTOMER_ACCT", db2.getRemark());
            assertEquals("REGION", DBTableCreationFactory.getDBTable("DB2", "REGION", "APP", conn).getRemark());
            assertEquals(4, db2.getColumns().length);
            assertEquals("REGION_CD:VARCHAR:false ACCOUNT_ID:DECIMAL:false", names(db2.getPrimaryKeys()));
            assertThrows(RuntimeException.class, () -> DBTableCreationFactory.getDBTable("sybase", "T", "O", conn));
        }
    }
}
