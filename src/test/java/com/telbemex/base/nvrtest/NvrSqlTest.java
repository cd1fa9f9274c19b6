/*
 * Runs SQL scripts through the splitter and ProcessSQLDAO against an H2 database in Oracle mode
 * that NvrTestSupport binds in JNDI. A script is split into typed statement objects, each is
 * handed to ProcessSQLDAO in turn, and bind variables such as :EMP_ID are filled from an ApiData
 * container that also receives the selected columns. The database lives as long as the JVM, so
 * tests that change rows put them back before they end. Other tests cover the stored statement
 * table, the restart store, block and procedure calls, and the string helpers for keywords and
 * binds.
 */
package com.telbemex.base.nvrtest;

import static com.telbemex.base.nvrtest.NvrTestSupport.DATASOURCE;
import static com.telbemex.base.nvrtest.NvrTestSupport.SECURITY_FILE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telbemex.base.kana.data.ApiData;
import com.telbemex.base.kana.data.implementation.AppDataFactory;
import com.telbemex.base.kana.utilities.StringUtils;
import com.telbemex.base.nvr.bo.SQLBO;
import com.telbemex.base.nvr.dao.ProcessSQLDAO;
import com.telbemex.base.nvr.dao.RestartDAO;
import com.telbemex.base.nvr.dao.SqlTableDAO;
import com.telbemex.base.nvr.exception.BaseSystemException;
import com.telbemex.base.nvr.factories.DAOFactory;
import com.telbemex.base.nvr.factories.SQLFactory;
import com.telbemex.base.nvr.to.SQLTO;
import com.telbemex.base.nvr.to.SqlTableTO;
import com.telbemex.base.nvr.utilities.SQLProcedure;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.log4j.Logger;

import org.junit.jupiter.api.Test;

/** The SQL runner on H2 in Oracle mode behind a JNDI data source. */
class NvrSqlTest {

    /**
     * Pairs the arguments as key, value, key, value, so container("EMP_ID", "2") sets EMP_ID to
     * "2"; an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    static ApiData container(String... keyValues) throws Exception {
        AppDataFactory adf = new AppDataFactory();
        adf.createFactory();
        ApiData data = (ApiData) adf.getFactory(new ApiData());
        for (int i = 0; i < keyValues.length; i += 2) {
            data.setAttribute(keyValues[i], keyValues[i + 1]);
        }
        return data;
    }

    /**
     * Each statement runs on the container returned by the one before, so columns selected earlier
     * are available as binds later; the container from the last statement is returned.
     */
    private static ApiData run(String script, ApiData data) throws Exception {
        ApiData result = data;
        for (Object sql : new SQLBO().splitStatementStrings(script)) {
            result = (ApiData) new ProcessSQLDAO().execute(DATASOURCE, SECURITY_FILE, (SQLTO) sql, result);
        }
        return result;
    }

    @Test
    void splitsAScriptIntoTypedStatements() {
        ArrayList statements = new SQLBO().splitStatementStrings(
                "SELECT NAME\n  FROM EMP WHERE ID = :EMP_ID;\ninsert into EMP (ID) values (:NEW_ID);\n"
                + "UPDATE EMP SET CITY = :NEW_CITY WHERE ID = :EMP_ID;\nDELETE FROM EMP WHERE ID = 9;\n"
                + "BEGIN\n  dbms_output.put_line('a');\n  dbms_output.put_line('b');\nEND;\n"
                + "{call NVR_PKG.MOVE(:EMP_ID, :NEW_CITY)};\n");
        List<String> types = new ArrayList<>();
        List<String> handlers = new ArrayList<>();
        for (Object o : statements) {
            SQLTO sql = (SQLTO) o;
            types.add(sql.getType());
            handlers.add(new SQLFactory().getFactory(sql).getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("SELECT", "INSERT", "UPDATE", "DELETE", "BLOCK", "PROCEDURE"), types);
        assertEquals(Arrays.asList("SQLSelect", "SQLInsert", "SQLUpdate", "SQLDelete", "SQLBlock", "SQLProcedure"),
                handlers);
        // Inside a block, newlines and indentation collapse: statements are joined right after
        // each ';' and a single trailing space is kept.
        assertEquals("BEGIN dbms_output.put_line('a');dbms_output.put_line('b');END; ",
                ((SQLTO) statements.get(4)).getStatement());

        // the END of a nested BEGIN does not close the block
        ArrayList nested = new SQLBO().splitStatementStrings("BEGIN BEGIN x := 1; END; y := 2; END; DELETE FROM EMP WHERE ID = 9;");
        // The inner END does not close the outer block, so the script yields two statements, the
        // block and the DELETE.
        assertEquals(2, nested.size());
        assertEquals("BEGIN BEGIN x := 1;END;y := 2;END; ", ((SQLTO) nested.get(0)).getStatement());
    }

    @Test
    void callableBlockKeepsItsInnerSemicolons() {
        // Only the final ';' is dropped; the semicolons between the calls inside the block stay.
        assertEquals("BEGIN NVR_PKG.MOVE(1); NVR_PKG.LOG(1); END", new SQLProcedure(new SQLTO()).parameterizeCallableStatement(
                "BEGIN NVR_PKG.MOVE(1); NVR_PKG.LOG(1); END;", new ArrayList(), Logger.getLogger(NvrSqlTest.class)));
    }

    @Test
    void runsSelectInsertAndUpdateWithBindsFromTheContainer() throws Exception {
        NvrTestSupport.database();
        // The first SELECT puts NAME and CITY of row 2 in the container; the second returns
        // "NAME_<id>=<name>" for each ERIE row, which lands as attributes NAME_1 and NAME_2.
        ApiData data = run("SELECT NAME, CITY FROM EMP WHERE ID = :EMP_ID;"
                + " SELECT 'NAME_' || ID || '=' || NAME FROM EMP WHERE CITY = :IN_CITY;"
                + " INSERT INTO EMP (ID, NAME, CITY, HIRED) VALUES (:NEW_ID, :NEW_NAME, :NEW_CITY, :NEW_HIRED);"
                + " UPDATE EMP SET CITY = :NEW_CITY WHERE ID = :EMP_ID;",
                container("EMP_ID", "2", "IN_CITY", "ERIE", "NEW_ID", "7", "NEW_NAME", "DOT",
                        "NEW_CITY", "KENT", "NEW_HIRED", "03/15/2024"));
        assertEquals("BOB", data.getAttribute("NAME"));
        assertEquals("ERIE", data.getAttribute("CITY"));
        assertEquals("ANN", data.getAttribute("NAME_1"));
        assertEquals("BOB", data.getAttribute("NAME_2"));
        // The database is shared across tests, so the inserted row 7 and the changed city of row 2
        // are undone before the block ends.
        try (Connection conn = NvrTestSupport.database().getConnection("nvr", "nvrpw")) {
            ResultSet rs = conn.createStatement().executeQuery(
                    "SELECT NAME, CITY, TO_CHAR(HIRED, 'YYYY-MM-DD') FROM EMP WHERE ID = 7");
            assertTrue(rs.next());
            // The hire date string bound from the container is stored as a DATE, shown here
            // through TO_CHAR.
            assertEquals("DOT KENT 2024-03-15", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
            rs = conn.createStatement().executeQuery("SELECT CITY FROM EMP WHERE ID = 2");
            rs.next();
            assertEquals("KENT", rs.getString(1));
            conn.createStatement().execute("DELETE FROM EMP WHERE ID = 7");
            conn.createStatement().execute("UPDATE EMP SET CITY = 'ERIE' WHERE ID = 2");
        }
    }

    @Test
    void deleteWithABindRemovesOnlyTheBoundRow() throws Exception {
        try (Connection conn = NvrTestSupport.database().getConnection("nvr", "nvrpw")) {
            conn.createStatement().execute("INSERT INTO EMP (ID, NAME) VALUES (8, 'EVE')");
            run("DELETE FROM EMP WHERE ID = :GONE_ID;", container("GONE_ID", "8"));
            ResultSet rs = conn.createStatement().executeQuery(
                    "SELECT LISTAGG(ID, ',') WITHIN GROUP (ORDER BY ID) FROM EMP");
            rs.next();
            // Only row 8, the one named by the bind, is gone; the seeded rows 1 to 3 remain.
            assertEquals("1,2,3", rs.getString(1));
        }
    }

    @Test
    void runsAStatementWrittenOverSeveralLines() throws Exception {
        NvrTestSupport.database();
        // Newlines inside a single statement are accepted by the splitter and the runner alike.
        ApiData data = run("SELECT NAME, CITY\nFROM EMP\nWHERE ID = :EMP_ID;", container("EMP_ID", "3"));
        assertEquals("CAL YORK", data.getAttribute("NAME") + " " + data.getAttribute("CITY"));
        // a table alias and no closing ';'
        data = run("SELECT E.NAME FROM EMP E WHERE E.ID = :EMP_ID", container("EMP_ID", "3"));
        assertEquals("CAL", data.getAttribute("NAME"));
    }

    @Test
    void readsTheStoredStatementsOfTableNvrsql() throws Exception {
        NvrTestSupport.database();
        SqlTableTO stored = (SqlTableTO) DAOFactory.createSqlTableDAO()
                .read(DATASOURCE, SECURITY_FILE, "EMP_BY_ID", "1", "0");
        assertEquals("SELECT", stored.getStatementType());
        assertEquals("ANN", run(stored.getStatement(), container("EMP_ID", "1")).getAttribute("NAME"));
        ArrayList all = (ArrayList) ((SqlTableDAO) DAOFactory.createSqlTableDAO()).readAll(DATASOURCE, SECURITY_FILE);
        // Two rows are stored, and readAll returns EMP_MOVE second.
        assertEquals(2, all.size());
        assertEquals("EMP_MOVE", ((SqlTableTO) all.get(1)).getName());
    }

    @Test
    void restartStoreRunsOnH2UpToTheOracleBlobCast() throws Exception {
        NvrTestSupport.database();
        RestartDAO dao = new RestartDAO();
        // readAll returns the restart keys already in the table, here only the seeded "41".
        assertEquals(Arrays.asList("41"), dao.readAll(DATASOURCE, SECURITY_FILE));
        ClassCastException put = assertThrows(ClassCastException.class,
                () -> dao.putRestartPosition(container("dblgUid", "42")));
        assertTrue(put.getMessage().contains("oracle.sql.BLOB"), put.getMessage());
        ClassCastException get = assertThrows(ClassCastException.class,
                () -> dao.getRestartPosition(container("dblgUid", "41")));
        assertTrue(get.getMessage().contains("oracle.sql.BLOB"), get.getMessage());
        // the insert of the new row was not committed
        assertEquals(Arrays.asList("41"), dao.readAll(DATASOURCE, SECURITY_FILE));
    }

    @Test
    void blockAndProcedureStopAtDbmsOutputOutsideOracle() throws Exception {
        NvrTestSupport.database();
        // The script splits into one BLOCK and one PROCEDURE statement, and each must fail on its
        // own.
        for (Object o : new SQLBO().splitStatementStrings(
                "BEGIN dbms_output.put_line('a'); END; {call NVR_PKG.MOVE(:EMP_ID)};")) {
            BaseSystemException e = assertThrows(BaseSystemException.class, () -> new ProcessSQLDAO()
                    .execute(DATASOURCE, SECURITY_FILE, (SQLTO) o, container("EMP_ID", "1")));
            // The first message key on the exception is "Base Exception".
            assertEquals("Base Exception", e.getExceptionMessages().getMessages()[0].getKey());
        }
    }

    @Test
    void statementKeywordsAndBindsAreReplacedOneForOne() {
        // replaceMulti swaps the comma-separated words pairwise, so "select" becomes "SELECT";
        // replaceBind then replaces :B but leaves :B2 intact, so a bind that only starts with the
        // name is not touched.
        assertEquals("SELECT a FROM t WHERE b = ? AND c = :B2",
                StringUtils.replaceBind(StringUtils.replaceMulti("select a from t where b = :B AND c = :B2",
                        "select,from,where", "SELECT,FROM,WHERE"), ":B"));
        // Only the first :X becomes "?"; the second occurrence stays as written.
        assertEquals("x = ? OR y = :X", StringUtils.replaceBind("x = :X OR y = :X", ":X"));
    }
}
